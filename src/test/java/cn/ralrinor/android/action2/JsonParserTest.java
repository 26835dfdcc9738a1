package cn.ralrinor.android.action2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.ralrinor.android.model.AdGroup;
import cn.ralrinor.android.model.AdItemGroup;
import cn.ralrinor.android.util.AduuPrefs;

@RunWith(RobolectricTestRunner.class)
public class JsonParserTest {

	static final String[] SETTINGS = {"openTime", "needUpdate", "serverVer", "downUrl", "updateWord", "needCrbt",
			"adValid", "wallStyle", "wifiAutoDown", "noWifiPush", "upApp"};
	static final String[] ITEM = {"id", "appName", "down", "icon", "pname", "vcode", "vname", "company", "buttonWord",
			"image", "simpleMemo", "detail", "size", "ver", "downNum", "disTime", "userNum", "reconfirm"};
	static final String[] AD = {"rsd", "o", "i", "r", "bg", "bp", "stc", "icon", "p", "spos", "smode", "ow", "url",
			"pushType", "adWord", "adUrl", "share", "getRelatUrl", "moreapp", "moveCode", "launcherName", "launcherUrl",
			"value"};

	/** One answer holding every field any parser reads; each value is its own key, so a misplaced value shows. */
	static String all(String code) throws Exception {
		// share is set on the item so wall entries read Tagline=share.
		JSONObject item = new JSONObject().put("share", "share");
		for (String k : ITEM) item.put(k, k);
		// j starts as a copy of item, so item keys sit at the top level too. "t" splits at <p>
		// into Desc=title and Td=sub. count is the string "2".
		JSONObject j = new JSONObject(item.toString()).put("c", code).put("t", "title<p>sub").put("count", "2")
				.put("adList", new JSONArray().put(item).put(item)).put("uuid", "uuid-longer-than-10")
				.put("clicktype", 3).put("movetime", 1500).put("needLauncher", 1).put("needRecord", 1);
		for (String k : SETTINGS) j.put(k, k);
		// Keys that appear in two lists (icon, share) end up with the same value either way.
		for (String k : AD) j.put(k, k);
		return j.toString();
	}

	/** Each spec is "key" (getKey() or field key reads "key") or "Key=value". */
	static void has(Object o, String... specs) throws Exception {
		for (String s : specs) {
			// "OpenType=o" reads getOpenType() and expects "o". "rsd" reads getRsd() and expects
			// "rsd".
			String[] kv = s.split("=");
			String name = Character.toUpperCase(s.charAt(0)) + kv[0].substring(1);
			String want = kv.length > 1 ? kv[1] : s;
			// Compared as text, so numbers match their digits and a null reads "null".
			assertEquals(o.getClass().getSimpleName() + "." + name, want, String.valueOf(read(o, name)));
		}
	}

	/**
	 * The getter comes first. Failing that, the lowercased field is looked up up the superclass
	 * chain, and the original NoSuchMethodException is rethrown when neither exists.
	 */
	static Object read(Object o, String name) throws Exception {
		try {
			return o.getClass().getMethod("get" + name).invoke(o);
		} catch (NoSuchMethodException e) {
			String field = Character.toLowerCase(name.charAt(0)) + name.substring(1);
			for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
				try {
					Field f = c.getDeclaredField(field);
					f.setAccessible(true);
					return f.get(o);
				} catch (NoSuchFieldException next) {
				}
			}
			throw e;
		}
	}

	@Test
	public void eachParserFillsItsModelFromAFullAnswer() throws Exception {
		String all = all("0");
		Map settings = JsonParser.parseSettings(all);
		for (String k : SETTINGS) assertEquals(k, settings.get(k));
		assertEquals("value", JsonParser.parseValue(all, "key"));

		has(JsonParser.parseAdInfo(all), "rsd", "Desc=title", "Td=sub", "OpenType=o", "id", "bg", "bp", "Info=i", "r",
				"stc", "icon", "p", "spos", "smode", "ow", "url", "pushType", "buttonWord", "image", "down", "size",
				"downNum", "disTime", "detail", "adWord", "adUrl", "share", "RelatUrl=getRelatUrl", "pname", "vcode",
				"vname", "appName", "company");
		has(JsonParser.parsePopupAd(all), "rsd", "ShowMode=smode", "OpenType=o", "Title=title", "TargetDesc=sub",
				"id", "Background=bg", "BundlePath=bp", "Image=i", "Resource=r", "StatCode=stc", "Picture=p",
				"SlotPosition=spos", "OpenWay=ow", "url", "reconfirm", "pname");
		String[] simple = {"rsd", "smode", "OpenType=o", "Desc=title", "Td=sub", "id", "bg", "bp", "Image=i", "r",
				"stc", "icon", "p", "spos", "ow", "url", "pname"};
		has(JsonParser.parseOverlayAd(all), simple);
		has(JsonParser.parseInterstitialAd(all), simple);
		has(JsonParser.parseFloatAd(all), "rsd", "Desc=title", "Td=sub", "OpenType=o", "id", "bg", "bp", "Image=i",
				"r", "stc", "icon", "p", "spos", "smode", "ow", "url", "ClickType=3", "MoveTime=1500", "MoveCode=moveCode",
				"NeedLauncher=1", "LauncherName=launcherName", "NeedRecord=1", "Pname=launcherUrl", "AppVersionName=vname",
				"AppVersionCode=vcode", "AppPackage=pname");
		has(JsonParser.parseBannerAppAd(all), "rsd", "id", "bg", "OpenType=o", "ow",
				"spos", "smode", "icon", "appName", "simpleMemo", "down", "ver", "size",
				"company", "buttonWord", "image", "disTime", "detail", "pname", "vcode", "vname", "share",
				"userNum", "reconfirm", "MoreApp=moreapp");

		AdGroup wall = JsonParser.parseAppWall(all);
		has(wall, "Name=rsd", "Count=2");
		assertEquals(2, wall.getAds().size());
		has(wall.getAds().get(1), ITEM);
		has(wall.getAds().get(1), "Rsd=rsd", "Tagline=share");
		AdItemGroup related = JsonParser.parseWallRelatedList(all);
		has(related, "Title=rsd", "Count=2");
		assertEquals(2, related.getItems().size());
		has(related.getItems().get(1), ITEM);
		has(related.getItems().get(1), "Rsd=rsd", "Tagline=share");
	}

	@Test
	public void anotherCodeOrMalformedJsonGivesNothing() throws Exception {
		List<Function<String, Object>> parsers = List.of(JsonParser::parseSettings, JsonParser::parseAdInfo,
				JsonParser::parsePopupAd, JsonParser::parseOverlayAd, JsonParser::parseInterstitialAd,
				JsonParser::parseFloatAd, JsonParser::parseBannerAppAd, JsonParser::parseAppWall,
				JsonParser::parseWallRelatedList, s -> JsonParser.parseValue(s, "key"));
		// fresh clears the stored uuid, so a null below means saveUuid stored nothing.
		Context ctx = AdServerClientTest.fresh();
		// A full answer with code 1, and the first 40 characters of a good answer, which is not
		// valid JSON.
		for (String bad : new String[] {all("1"), all("0").substring(0, 40)}) {
			for (int i = 0; i < parsers.size(); i++) assertNull("parser " + i, parsers.get(i).apply(bad));
			assertFalse(JsonParser.isSuccess(bad));
			JsonParser.saveUuid(ctx, bad);
			assertNull(AduuPrefs.getUuid(ctx));
		}
	}
}
