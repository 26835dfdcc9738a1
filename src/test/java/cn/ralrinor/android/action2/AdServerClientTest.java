package cn.ralrinor.android.action2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import cn.ralrinor.android.AdManager;
import cn.ralrinor.android.model.AdItem;
import cn.ralrinor.android.model.AdItemLite;
import cn.ralrinor.android.model.AdItemSimple;
import cn.ralrinor.android.model.ApkAdInfo;
import cn.ralrinor.android.model.BaseAdInfo;
import cn.ralrinor.android.model.SlotAdInfo;
import cn.ralrinor.android.util.AduuPrefs;
import stubs.adserver.AdServerStub;

@RunWith(RobolectricTestRunner.class)
public class AdServerClientTest {

	/** The SDK pointed at a fresh stand-in, with no client, keys or uuid left from an earlier test. */
	public static Context fresh() {
		// The singleton and the static prefs are cleared so each test starts unregistered and
		// without keys.
		ApiUrls.baseUrl = AdServerStub.start();
		AdServerStub.reset();
		ReflectionHelpers.setStaticField(AdServerClient.class, "instance", null);
		for (String f : new String[] {"appId", "appSecret", "channel", "uuid", "serialNo"}) {
			ReflectionHelpers.setStaticField(AduuPrefs.class, f, null);
		}
		return RuntimeEnvironment.getApplication();
	}

	public static List<String> paths() {
		List<String> out = new ArrayList<String>();
		// In the order the stub received them.
		for (AdServerStub.Request r : AdServerStub.requests()) {
			out.add(r.path);
		}
		return out;
	}

	private static void is(Class<?> type, String id, BaseAdInfo ad) {
		// Exact class: a subclass does not pass.
		assertEquals(type, ad.getClass());
		assertEquals(id, ad.getId());
	}

	@Test
	public void requestAdPicksTheParserByTypeAndBySpos5() {
		Context ctx = fresh();
		AdManager.init(ctx, "test-app", "test-secret", "test-channel");
		AdServerClient client = AdServerClient.getInstance(ctx);
		AdServerStub.setKind(1, "rich");
		is(SlotAdInfo.class, "101", client.requestAd(1, "320x50"));
		AdServerStub.setKind(1, "app");
		ApkAdInfo app = (ApkAdInfo) client.requestAd(1, "320x50");
		is(ApkAdInfo.class, "105", app);
		// The app kind on type 1 parses as ApkAdInfo carrying spos 5.
		assertEquals("5", app.getSpos());
		is(AdItemLite.class, "201", client.requestAd(2, "480x800"));
		AdServerStub.setKind(4, "image");
		is(AdItemSimple.class, "401", client.requestAd(4, "300x250"));
		AdServerStub.setKind(4, "app");
		is(ApkAdInfo.class, "403", client.requestAd(4, "300x250"));
		is(AdItem.class, "601", client.requestAd(6, "0x0"));
		AdServerStub.setNoAd(1, true);
		// A no-ad answer gives null, but its request is still recorded as the seventh below.
		assertNull(client.requestAd(1, "320x50"));

		List<AdServerStub.Request> reqs = AdServerStub.requests("req");
		// One req per requestAd call, in call order, the no-ad one included.
		int[] types = {1, 1, 2, 4, 4, 6, 1};
		assertEquals(types.length, reqs.size());
		for (int i = 0; i < types.length; i++) {
			assertEquals(types[i], reqs.get(i).adType);
		}
		assertEquals("300x250", reqs.get(3).query.get("possize"));
	}

	@Test
	public void aCallWithNoStoredUuidRegistersFirst() {
		Context ctx = fresh();
		AdManager.init(ctx, "test-app", "test-secret", "test-channel");
		AdServerClient client = AdServerClient.getInstance(ctx);
		// registration refused: no uuid, so no request can be built
		AdServerStub.setFail("reg", true);
		assertNull(client.requestAd(1, "320x50"));
		// The refused call sent only reg, as the path list at the end shows.
		assertNull(AduuPrefs.getUuid(ctx));
		AdServerStub.setFail("reg", false);
		assertTrue(client.requestAd(1, "320x50") instanceof SlotAdInfo);
		List<String> uuids = AdServerStub.uuids();
		// The most recent uuid the stub handed out.
		String uuid = uuids.get(uuids.size() - 1);
		assertEquals(uuid, AduuPrefs.getUuid(ctx));
		assertTrue(AdServerStub.requests("req").get(0).query.get("q").contains(uuid));
		// with the uuid stored, no further registration
		assertTrue(client.showAd(client.requestAd(1, "320x50")));
		// Refused reg, accepted reg, two reqs and one shw. No third reg.
		assertEquals(List.of("reg", "reg", "req", "req", "shw"), paths());
	}

	@Test
	public void builtInServerUrlsAreHttps() {
		assertTrue(ApiUrls.regUrl.startsWith("https://"));
		String base = ApiUrls.baseUrl;
		// With baseUrl null the built-in address is used. It is restored in finally so later tests
		// keep the stub.
		ApiUrls.baseUrl = null;
		try {
			assertTrue(ApiUrls.buildUrl("req?").startsWith("https://"));
		} finally {
			ApiUrls.baseUrl = base;
		}
	}

	@Test
	public void anImageAdWithoutItsPictureIsNotReady() {
		Context ctx = fresh();
		AdItemSimple inter = new AdItemSimple();
		// smode and showMode "2" need a picture, and none is set.
		inter.setSmode("2");
		assertFalse(inter.isReady(ctx));
		SlotAdInfo banner = new SlotAdInfo();
		banner.setShowMode("2");
		assertFalse(banner.isReady(ctx));
	}
}
