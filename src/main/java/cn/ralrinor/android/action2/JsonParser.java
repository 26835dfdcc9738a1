/*
 * Turns JSON reply strings from a server into a settings map, a stored uuid, single ad model
 * objects and grouped ad lists. The top-level parsers first require the key "c" to read "0" and
 * otherwise return null. Exceptions raised while reading are caught and become a null result
 * instead of reaching the caller. Fields are read through getJsonString, so a missing key becomes
 * "" on the model rather than null. The two list parsers hand each array element to a private item
 * parser and then copy the group's "rsd" value onto every item; the only side effect besides
 * logging is the uuid write in saveUuid.
 */
package cn.ralrinor.android.action2;

import android.content.Context;
import android.text.TextUtils;

import cn.ralrinor.android.model.AdDetailInfo;
import cn.ralrinor.android.model.AdGroup;
import cn.ralrinor.android.model.AdInfo;
import cn.ralrinor.android.model.AdItem;
import cn.ralrinor.android.model.AdItemDetailed;
import cn.ralrinor.android.model.AdItemGroup;
import cn.ralrinor.android.model.AdItemList;
import cn.ralrinor.android.model.AdItemLite;
import cn.ralrinor.android.model.AdItemSimple;
import cn.ralrinor.android.model.AdList;
import cn.ralrinor.android.model.ApkAdInfo;
import cn.ralrinor.android.model.SlotAdInfo;
import cn.ralrinor.android.util.AduuPrefs;
import cn.ralrinor.android.util.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields and declares only static methods, so calls share no state; the one lasting
 * effect is the uuid that saveUuid passes to AduuPrefs.
 */
public class JsonParser {
    /**
     * Turns any failure into "". JSONObject.getString throws JSONException for a missing key, and
     * a null json throws NullPointerException; both land in the catch. The parsers rely on this:
     * when building the JSONObject failed and json is still null, the "c" check sees "" instead of
     * "0" and returns null. Android's getString coerces non-string values, so both "c": 0 and "c":
     * "0" read as "0".
     */
    protected static String getJsonString(JSONObject json, String tag) {
        try {
            return json.getString(tag);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns the reply's "score" value: "" when the key is absent, and null when "c" is not "0"
     * or the text is not JSON.
     */
    protected static String parseScore(String result) {
        JSONObject json;
        try {
            // isSuccess parses the text on its own, so it is parsed twice: once for the check and
            // once more on the next line.
            if (!isSuccess(result))
                return null;
            json = new JSONObject(result.toString());
            return getJsonString(json, "score");
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Success test shared by parseScore, parseValue, saveUuid and parseSettings. A null result
     * throws at toString and malformed text throws in the constructor, and both fall through to
     * false. {"c":"1"} gives "1" and a reply without "c" gives "", so both also return false.
     */
    protected static boolean isSuccess(String result) {
        try {
            JSONObject json;
            json = new JSONObject(result.toString());
            if (!getJsonString(json, "c").equals("0"))
                return false;
            return true;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Returns the reply's "value" field once isSuccess passes: "" if that key is missing, null on
     * failure or on text that is not JSON.
     */
    protected static String parseValue(String result, String key) {
        JSONObject json;
        try {
            if (!isSuccess(result))
                return null;
            json = new JSONObject(result.toString());
            return getJsonString(json, "value");
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Writes the reply's "uuid" to AduuPrefs only after isSuccess passes.
     */
    protected static String saveUuid(Context context, String result) {
        JSONObject json;
        try {
            if (!isSuccess(result))
                return null;
            json = new JSONObject(result.toString());
            String uuid = getJsonString(json, "uuid");
            // The value is stored only when it is longer than 10 characters. A missing key reads
            // as "" (length 0), and an id such as "abc123" (length 6) is skipped, so the stored
            // uuid stays as it was. An 11-character value is the shortest that gets stored.
            if (uuid != null && uuid.length() > 10) {
                AduuPrefs.setUuid(context, uuid);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 获取配置信息
     */
    public static Map parseSettings(String result) {
        // Returns a map holding all eleven setting keys as strings. A key missing from the reply
        // is still put into the map, mapped to "", so containsKey cannot tell an absent setting
        // from a present one; test for "" instead. Null comes back only when isSuccess fails or an
        // exception is thrown.
        JSONObject json;
        try {
            Map map = new HashMap();
            if (!isSuccess(result))
                return null;
            json = new JSONObject(result.toString());
            // Each read goes through getJsonString, so a numeric value such as "openTime": 30
            // arrives as the string "30" and callers must convert it themselves.
            String openTime = getJsonString(json, "openTime");
            String needUpdate = getJsonString(json, "needUpdate");
            String serverVer = getJsonString(json, "serverVer");
            String downUrl = getJsonString(json, "downUrl");
            String updateWord = getJsonString(json, "updateWord");
            String needCrbt = getJsonString(json, "needCrbt");
            String adValid = getJsonString(json, "adValid");
            String wallStyle = getJsonString(json, "wallStyle");
            String wifiAutoDown = getJsonString(json, "wifiAutoDown");
            String noWifiPush = getJsonString(json, "noWifiPush");
            String upApp = getJsonString(json, "upApp");
            map.put("openTime", openTime);
            map.put("needUpdate", needUpdate);
            map.put("serverVer", serverVer);
            map.put("downUrl", downUrl);
            map.put("updateWord", updateWord);
            map.put("needCrbt", needCrbt);
            map.put("adValid", adValid);
            map.put("wallStyle", wallStyle);
            map.put("wifiAutoDown", wifiAutoDown);
            map.put("noWifiPush", noWifiPush);
            map.put("upApp", upApp);
            return map;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 广告信息
     */
    public static AdItemDetailed parseAdInfo(String jsonString) {
        // Builds an AdItemDetailed from a single-ad reply. Null or empty input returns null before
        // any parsing. Any exception in the inner block, including an index error from the text
        // split, returns null.
        try {
            if (null == jsonString || jsonString.length() == 0) {
                return null;
            }
            try {
                JSONObject json = null;
                try {
                    // A parse failure here is swallowed and leaves json null. The log line still
                    // runs, and the "c" check then returns null because getJsonString gives "" for
                    // a null object.
                    json = new JSONObject(jsonString.toString());
                } catch (JSONException e) {
                }
                // Logs the raw input before any validation, so replies that are rejected
                // afterwards are logged as well.
                Logger.debugLog("JSON_MANAGER", "json2Ad----" + jsonString.toString());

                if (!getJsonString(json, "c").equals("0")) {
                    return null;
                }

                AdItemDetailed adItemInfo = new AdItemDetailed();

                // Besides "c", only "rsd" must be non-empty; TextUtils.isEmpty rejects both null
                // and "". Every other key that is missing simply becomes "" on the model.
                String rsd = getJsonString(json, "rsd");
                if (TextUtils.isEmpty(rsd)) {
                    return null;
                }
                adItemInfo.setRsd(rsd);

                String o = getJsonString(json, "o");
                String id = getJsonString(json, "id");
                String i = getJsonString(json, "i");
                String t = getJsonString(json, "t");
                String r = getJsonString(json, "r");
                String bg = getJsonString(json, "bg");
                String bp = getJsonString(json, "bp");

                String stc = getJsonString(json, "stc");
                String icon = getJsonString(json, "icon");
                String p = getJsonString(json, "p");

                String spos = getJsonString(json, "spos");
                String smode = getJsonString(json, "smode");
                String ow = getJsonString(json, "ow");
                String url = getJsonString(json, "url");
                String pushType = getJsonString(json, "pushType");
                String buttonWord = getJsonString(json, "buttonWord");
                String image = getJsonString(json, "image");
                String down = getJsonString(json, "down");
                String size = getJsonString(json, "size");
                String downNum = getJsonString(json, "downNum");
                String disTime = getJsonString(json, "disTime");
                String detail = getJsonString(json, "detail");
                String adWord = getJsonString(json, "adWord");
                String adUrl = getJsonString(json, "adUrl");
                String share = getJsonString(json, "share");
                String getRelatUrl = getJsonString(json, "getRelatUrl");//相关应用
                String pname = getJsonString(json, "pname");
                String vcode = getJsonString(json, "vcode");
                String vname = getJsonString(json, "vname");
                String appName = getJsonString(json, "appName");
                String company = getJsonString(json, "company");

                // t 字段以 <p> 分隔为两段文本
                String[] itemArray = {"", ""};
                // Splits t into a description and a second text. "Hot<p>Free" becomes
                // ["Hot","Free"], so desc is "Hot" and td is "Free". "Hot<p>" becomes ["Hot"],
                // because split drops trailing empty strings, so td is left unset. "a<p>b<p>c" has
                // three parts, so only desc "a" is set. A t without "<p>", including "" from a
                // missing key, goes whole into slot 0 of the default array. A t of exactly "<p>"
                // splits to an empty array; the read of slot 0 below then throws, and the method
                // returns null.
                try {
                    if (t.contains("<p>")) {
                        itemArray = t.split("<p>");
                    } else {
                        itemArray[0] = t;
                    }
                } catch (Exception e) {
                }
                adItemInfo.setDesc(itemArray[0]);
                if (itemArray.length == 2 && null != itemArray[1] && itemArray[1].length() > 0) {
                    adItemInfo.setTd(itemArray[1]);
                }

                // "o" goes to setOpenType. In this parser "i" goes to setInfo and the separate
                // "image" key goes to setImage, whereas parseOverlayAd and parseInterstitialAd
                // send "i" to setImage.
                adItemInfo.setOpenType(o);
                adItemInfo.setId(id);
                adItemInfo.setBg(bg);
                adItemInfo.setBp(bp);
                adItemInfo.setInfo(i);
                adItemInfo.setR(r);

                adItemInfo.setStc(stc);
                adItemInfo.setIcon(icon);
                adItemInfo.setP(p);

                adItemInfo.setSpos(spos);
                adItemInfo.setSmode(smode);
                adItemInfo.setOw(ow);
                adItemInfo.setUrl(url);

                adItemInfo.setAdUrl(adUrl);
                adItemInfo.setAdWord(adWord);
                adItemInfo.setButtonWord(buttonWord);
                adItemInfo.setDetail(detail);
                adItemInfo.setDisTime(disTime);
                adItemInfo.setDown(down);
                adItemInfo.setDownNum(downNum);
                // The value read from the key "getRelatUrl" is stored through setRelatUrl.
                adItemInfo.setRelatUrl(getRelatUrl);
                adItemInfo.setImage(image);
                adItemInfo.setPname(pname);
                adItemInfo.setPushType(pushType);
                // "share" is stored through setShare here, while the list item parsers send the
                // same key to setTagline.
                adItemInfo.setShare(share);
                adItemInfo.setSize(size);
                adItemInfo.setVcode(vcode);
                adItemInfo.setVname(vname);

                adItemInfo.setAppName(appName);
                adItemInfo.setCompany(company);
                // Logged only after every setter has run, so the log shows the finished object.
                Logger.info("jsonResult isOK", adItemInfo.toString());
                return adItemInfo;
            } catch (Exception e) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 应用墙广告列表
     */
    protected static AdGroup parseAppWall(String jsonString) {
        // The raw input is logged before the null and empty check, so the logger also receives
        // null or "".
        Logger.info("json2AppWall", jsonString);
        if (null == jsonString || jsonString.length() == 0) {
            return null;
        }
        try {
            JSONObject json = null;
            try {
                json = new JSONObject(jsonString.toString());
            } catch (JSONException e) {
            }

            Logger.debugLog("JSON_MANAGER", "json----" + jsonString.toString());

            // If json stayed null after a failed parse, this reads "" and returns null before json
            // is dereferenced directly on the adList line.
            if (!getJsonString(json, "c").equals("0")) {
                return null;
            }

            // The group is built from top-level keys: "count" and "rsd" describe the whole list,
            // while "adList" holds the items.
            AdGroup g = new AdGroup();
            int size = 0;
            try {
                // "count" is taken as reported and not derived from the length of adList. A
                // missing or non-numeric value such as "" or "ten" makes parseInt throw, and the
                // count stays 0. A JSON number works, since getString turns 12 into "12".
                size = Integer.parseInt(getJsonString(json, "count"));
            } catch (Exception e) {

            }
            // "rsd" becomes the group name through setName and is also copied onto each item,
            // because parseAppWallItem never reads it. It is not checked for emptiness here, so a
            // missing "rsd" gives "" on the group and on every item.
            String reqId = getJsonString(json, "rsd");

            g.setCount(size);
            g.setName(reqId);

            AdList list = new AdList();

            // getJSONArray throws when "adList" is missing or is not an array, and the outer catch
            // then returns null for the whole group rather than an empty group. An empty array
            // produces a group to which no items are added.
            JSONArray jsonObjs = json.getJSONArray("adList");
            for (int i = 0; i < jsonObjs.length(); i++) {
                JSONObject jsonItem = jsonObjs.getJSONObject(i);
                // An empty object in adList makes the item parser return null. The setRsd
                // call then throws, and the whole group comes back null.
                AdDetailInfo ad = parseAppWallItem(jsonItem);
                ad.setRsd(reqId);
                list.add(ad);
            }
            g.setAds(list);

            return g;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Maps one adList element to an AdDetailInfo. A null element, or an object with no keys,
     * returns null. Unlike the single-ad parsers it checks neither "c" nor "rsd"; the caller sets
     * rsd on the result.
     */
    private static AdDetailInfo parseAppWallItem(JSONObject jsonItem) {
        try {
            if (null == jsonItem || jsonItem.length() == 0) {
                return null;
            }

            try {

                AdDetailInfo info = new AdDetailInfo();

                String id = getJsonString(jsonItem, "id");
                String company = getJsonString(jsonItem, "company");
                String buttonWord = getJsonString(jsonItem, "buttonWord");
                String image = getJsonString(jsonItem, "image");
                String downNum = getJsonString(jsonItem, "downNum");
                String disTime = getJsonString(jsonItem, "disTime");
                String detail = getJsonString(jsonItem, "detail");
                String pname = getJsonString(jsonItem, "pname");
                String vcode = getJsonString(jsonItem, "vcode");
                String vname = getJsonString(jsonItem, "vname");
                String appName = getJsonString(jsonItem, "appName");
                String icon = getJsonString(jsonItem, "icon");
                String down = getJsonString(jsonItem, "down");
                String simpleMemo = getJsonString(jsonItem, "simpleMemo");
                String ver = getJsonString(jsonItem, "ver");
                String size = getJsonString(jsonItem, "size");
                String reconfirm = getJsonString(jsonItem, "reconfirm");
                String userNum = getJsonString(jsonItem, "userNum");
                // Reads nineteen keys; each one that is absent becomes "".
                String share = getJsonString(jsonItem, "share");

                info.setId(id);
                info.setCompany(company);
                info.setButtonWord(buttonWord);
                info.setImage(image);
                info.setDownNum(downNum);
                info.setDisTime(disTime);
                info.setDetail(detail);
                info.setPname(pname);
                info.setVcode(vcode);
                info.setVname(vname);

                info.setAppName(appName);
                info.setIcon(icon);
                info.setDown(down);
                info.setSimpleMemo(simpleMemo);
                info.setVer(ver);
                info.setSize(size);
                info.setReconfirm(reconfirm);
                info.setUserNum(userNum);
                // The item's "share" value is stored through setTagline, not setShare.
                info.setTagline(share);

                // Logged per element, so a long adList produces one log line for each item.
                Logger.info("jsonResult isOK", info.toString());
                return info;
            } catch (Exception e) {
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Builds an AdItem from a floating-ad reply. Unlike the other parsers it reads fields with
     * optInt and optString instead of getJsonString. A text that is not JSON throws in the
     * constructor and lands in the catch, so the method never continues with a null json.
     */
    protected static AdItem parseFloatAd(String jsonString) {
        if (null == jsonString || jsonString.length() == 0) {
            return null;
        }

        JSONObject json = null;

        try {

            json = new JSONObject(jsonString);
            Logger.debugLog("JSON_MANAGER", "json2Ad----" + jsonString.toString());

            // optInt coerces a string "0" to 0 and falls back to -1 for a missing or non-numeric
            // "c". So {"c":"0"} and {"c":0} both pass, while {"c":"x"} and a reply without "c" are
            // rejected.
            if (json.optInt("c", -1) != 0) {
                return null;
            }

            AdItem adItemInfo = new AdItem();

            // optString gives "" for a missing key, so it is the length test that rejects a reply
            // without "rsd".
            String reqId = json.optString("rsd");
            if (null == reqId || reqId.length() == 0) {
                return null;
            }

            String o = json.optString("o");
            String id = json.optString("id");
            String i = json.optString("i");
            String t = json.optString("t");
            String r = json.optString("r");
            String bg = json.optString("bg");
            String bp = json.optString("bp");

            String stc = json.optString("stc");
            String icon = json.optString("icon");
            String p = json.optString("p");
            String spos = json.optString("spos");
            String smode = json.optString("smode");
            String ow = json.optString("ow");
            String url = json.optString("url");

            // The numeric options use defaults when the key is absent or cannot be coerced:
            // clicktype -1 and movetime 2000 here, and needLauncher and needRecord 0 further down.
            int clickType = json.optInt("clicktype", -1);
            int movetime = json.optInt("movetime", 2000);
            String moveCode = json.optString("moveCode");

            String pname = json.optString("pname");
            String vcode = json.optString("vcode");
            String vname = json.optString("vname");

            // t 字段以 <p> 分隔为两段文本
            String[] itemArray = {"", ""};
            try {
                // Same split rules as in parseAdInfo. "Hot<p>Free" sets desc "Hot" and the second
                // value "Free", and "Hot<p>" sets only desc.
                if (t.contains("<p>")) {
                    itemArray = t.split("<p>");
                } else {
                    itemArray[0] = t;
                }
            } catch (Exception e) {
            }

            adItemInfo.setDesc(itemArray[0]);
            if (itemArray.length == 2 && null != itemArray[1] && itemArray[1].length() > 0) {
                adItemInfo.setTdValue(itemArray[1]);
            }

            // setBaseInfo and setDisplayInfo both receive stc.
            adItemInfo.setBaseInfo(reqId, stc, o, id, spos, smode, ow);
            // reqId reaches this model only as the first argument of setBaseInfo; no separate rsd
            // setter is called.
            adItemInfo.setDisplayInfo(bg, bp, i, r, stc, icon, p, url);
            adItemInfo.setClickAndMove(clickType, movetime, moveCode);

            adItemInfo.setLauncher(json.optInt("needLauncher", 0), json.optString("launcherName"));
            adItemInfo.setNeedRecord(json.optInt("needRecord", 0));
            // The "launcherUrl" value is what goes to setPname. The reply's own "pname" key is a
            // separate field and goes to setAppPackage three lines down.
            adItemInfo.setPname(json.optString("launcherUrl"));

            adItemInfo.setAppVersionName(vname);
            adItemInfo.setAppVersionCode(vcode);
            adItemInfo.setAppPackage(pname);

            Logger.info("jsonResult isOK", adItemInfo.toString());
            return adItemInfo;
        } catch (Exception e) {
        } finally {
            if (null != json) {
                json = null;
            }
        }
        // Reached when any exception was caught, for example a reply that is not JSON at all.
        return null;
    }

    /**
     * Description : 解析应用Banner广告
     */
    public static ApkAdInfo parseBannerAppAd(String jsonString) {
        // The raw input is logged before the null and empty check.
        Logger.info("json2BannerAppAd", jsonString);
        if (null == jsonString || jsonString.length() == 0) {
            return null;
        }

        try {
            JSONObject json = null;
            try {
                json = new JSONObject(jsonString.toString());
            } catch (JSONException e) {
            }
            Logger.debugLog("json2BannerAppAd", "json----" + jsonString.toString());

            // A JSON parse failure leaves json null, so this check reads "" and returns null.
            if (!getJsonString(json, "c").equals("0")) {
                return null;
            }

            // Unlike the other single-ad parsers, no field other than "c" is required. A reply of
            // just {"c":"0"} yields an ApkAdInfo in which every field set below is "".
            ApkAdInfo apkAdInfo = new ApkAdInfo();

            String reqId = getJsonString(json, "rsd");
            String id = getJsonString(json, "id");
            String o = getJsonString(json, "o");
            String bg = getJsonString(json, "bg");

            String spos = getJsonString(json, "spos");
            String smode = getJsonString(json, "smode");
            String ow = getJsonString(json, "ow");

            String icon = getJsonString(json, "icon");
            String appName = getJsonString(json, "appName");
            String simpleMemo = getJsonString(json, "simpleMemo");
            String down = getJsonString(json, "down");

            String ver = getJsonString(json, "ver");
            String size = getJsonString(json, "size");
            String company = getJsonString(json, "company");
            String buttonWord = getJsonString(json, "buttonWord");

            String image = getJsonString(json, "image");
            String disTime = getJsonString(json, "disTime");
            String detail = getJsonString(json, "detail");
            String pname = getJsonString(json, "pname");

            String vcode = getJsonString(json, "vcode");
            String vname = getJsonString(json, "vname");
            String share = getJsonString(json, "share");
            String userNum = getJsonString(json, "userNum");

            String reconfirm = getJsonString(json, "reconfirm");
            // The lowercase key "moreapp" is stored through setMoreApp.
            String moreapp = getJsonString(json, "moreapp");

            apkAdInfo.setRsd(reqId);
            apkAdInfo.setAppName(appName);
            apkAdInfo.setBg(bg);
            apkAdInfo.setButtonWord(buttonWord);
            apkAdInfo.setCompany(company);
            apkAdInfo.setDetail(detail);
            apkAdInfo.setDisTime(disTime);
            apkAdInfo.setDown(down);
            apkAdInfo.setIcon(icon);
            apkAdInfo.setId(id);
            apkAdInfo.setImage(image);
            apkAdInfo.setMoreApp(moreapp);
            apkAdInfo.setOpenType(o);
            apkAdInfo.setOw(ow);
            apkAdInfo.setPname(pname);
            apkAdInfo.setReconfirm(reconfirm);
            apkAdInfo.setShare(share);
            apkAdInfo.setSimpleMemo(simpleMemo);
            apkAdInfo.setSize(size);
            apkAdInfo.setSmode(smode);
            apkAdInfo.setSpos(spos);
            apkAdInfo.setUserNum(userNum);
            apkAdInfo.setVcode(vcode);
            apkAdInfo.setVer(ver);
            apkAdInfo.setVname(vname);

            // Returned without the "jsonResult isOK" log line that the other single-ad parsers
            // write.
            return apkAdInfo;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 应用墙相关广告列表
     */
    public static AdItemGroup parseWallRelatedList(String jsonString) {
        // Same steps as parseAppWall, but it builds an AdItemGroup with an AdItemList of AdInfo
        // items, and "rsd" goes to setTitle rather than setName.
        Logger.info("json2WallRelatlList", jsonString);
        if (null == jsonString || jsonString.length() == 0) {
            return null;
        }
        try {
            JSONObject json = null;
            try {
                json = new JSONObject(jsonString.toString());
            } catch (JSONException e) {
            }

            Logger.debugLog("JSON_MANAGER", "json----" + jsonString.toString());

            if (!getJsonString(json, "c").equals("0")) {
                return null;
            }

            AdItemGroup g = new AdItemGroup();
            int size = 0;
            try {
                // A missing or non-numeric "count" leaves 0; the value is not checked against the
                // number of array elements.
                size = Integer.parseInt(getJsonString(json, "count"));
            } catch (Exception e) {
            }
            String reqId = getJsonString(json, "rsd");

            g.setCount(size);
            g.setTitle(reqId);

            AdItemList list = new AdItemList();

            // getJSONArray throws when "adList" is missing or is not an array, and
            // getJSONObject(i) throws for an element that is not an object; either case makes the
            // whole result null.
            JSONArray jsonObjs = json.getJSONArray("adList");
            for (int i = 0; i < jsonObjs.length(); i++) {
                JSONObject jsonItem = jsonObjs.getJSONObject(i);
                // An element that is an empty object behaves as in parseAppWall: the item parser
                // returns null, setRsd throws, and the whole list is lost.
                AdInfo ad = parseWallRelatedItem(jsonItem);
                ad.setRsd(reqId);
                list.add(ad);
            }
            g.setItems(list);

            return g;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Uses the same nineteen keys and the same setter mapping as parseAppWallItem, including
     * "share" to setTagline, but fills an AdInfo. A change to the item format has to be made in
     * both methods for them to stay alike.
     */
    private static AdInfo parseWallRelatedItem(JSONObject jsonItem) {
        try {
            if (null == jsonItem || jsonItem.length() == 0) {
                return null;
            }
            try {
                AdInfo info = new AdInfo();

                String id = getJsonString(jsonItem, "id");
                String company = getJsonString(jsonItem, "company");
                String buttonWord = getJsonString(jsonItem, "buttonWord");
                String image = getJsonString(jsonItem, "image");
                String downNum = getJsonString(jsonItem, "downNum");
                String disTime = getJsonString(jsonItem, "disTime");
                String detail = getJsonString(jsonItem, "detail");
                String pname = getJsonString(jsonItem, "pname");
                String vcode = getJsonString(jsonItem, "vcode");
                String vname = getJsonString(jsonItem, "vname");
                String appName = getJsonString(jsonItem, "appName");
                String icon = getJsonString(jsonItem, "icon");
                String down = getJsonString(jsonItem, "down");
                String simpleMemo = getJsonString(jsonItem, "simpleMemo");
                String ver = getJsonString(jsonItem, "ver");
                String size = getJsonString(jsonItem, "size");
                String reconfirm = getJsonString(jsonItem, "reconfirm");
                String userNum = getJsonString(jsonItem, "userNum");
                String share = getJsonString(jsonItem, "share");

                info.setId(id);
                info.setCompany(company);
                info.setButtonWord(buttonWord);
                info.setImage(image);
                info.setDownNum(downNum);
                info.setDisTime(disTime);
                info.setDetail(detail);
                info.setPname(pname);
                info.setVcode(vcode);
                info.setVname(vname);

                info.setAppName(appName);
                info.setIcon(icon);
                info.setDown(down);
                info.setSimpleMemo(simpleMemo);
                info.setVer(ver);
                info.setSize(size);
                info.setReconfirm(reconfirm);
                info.setUserNum(userNum);
                info.setTagline(share);

                Logger.info("jsonResult isOK", info.toString());
                return info;
            } catch (Exception e) {
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Builds a SlotAdInfo from a popup reply. Its setters have different names for keys the other
     * parsers also read: "bg" to setBackground, "bp" to setBundlePath, "i" to setImage, "r" to
     * setResource, "stc" to setStatCode, "p" to setPicture, "spos" to setSlotPosition and "ow" to
     * setOpenWay. It reads no "icon" key.
     */
    public static SlotAdInfo parsePopupAd(String jsonString) {
        try {
            if (null == jsonString || jsonString.length() == 0) {
                return null;
            }
            try {
                JSONObject json = null;
                try {
                    json = new JSONObject(jsonString.toString());
                } catch (JSONException e) {
                }
                Logger.debugLog("JSON_MANAGER", "json2Ad----" + jsonString.toString());

                if (!getJsonString(json, "c").equals("0")) {
                    return null;
                }

                SlotAdInfo adItemInfo = new SlotAdInfo();

                String reqId = getJsonString(json, "rsd");
                String smode = getJsonString(json, "smode");
                // Both "rsd" and "smode" must be non-empty. {"c":"0","rsd":"r1"} without "smode"
                // returns null, and so does {"c":"0","smode":"1"} without "rsd".
                if (TextUtils.isEmpty(reqId) || TextUtils.isEmpty(smode)) {
                    return null;
                }

                adItemInfo.setRsd(reqId);
                adItemInfo.setShowMode(smode);

                String o = getJsonString(json, "o");

                adItemInfo.setOpenType(o);

                String id = getJsonString(json, "id");
                String i = getJsonString(json, "i");
                String t = getJsonString(json, "t");
                String r = getJsonString(json, "r");
                String bg = getJsonString(json, "bg");
                String bp = getJsonString(json, "bp");

                String stc = getJsonString(json, "stc");
                String p = getJsonString(json, "p");
                String spos = getJsonString(json, "spos");
                String ow = getJsonString(json, "ow");
                String url = getJsonString(json, "url");

                String reconfirm = getJsonString(json, "reconfirm");
                String pname = getJsonString(json, "pname");

                // t 字段以 <p> 分隔为两段文本
                String[] itemArray = {"", ""};
                // Same split rules as in parseAdInfo, including the null result for a t that is
                // exactly "<p>".
                try {
                    if (t.contains("<p>")) {
                        itemArray = t.split("<p>");
                    } else {
                        itemArray[0] = t;
                    }
                } catch (Exception e) {
                }

                // The first segment of t goes to setTitle and the second to setTargetDesc, where
                // the other parsers use setDesc and setTd.
                adItemInfo.setTitle(itemArray[0]);
                if (itemArray.length == 2 && null != itemArray[1] && itemArray[1].length() > 0) {
                    adItemInfo.setTargetDesc(itemArray[1]);
                }

                adItemInfo.setId(id);
                adItemInfo.setBackground(bg);
                adItemInfo.setBundlePath(bp);
                adItemInfo.setImage(i);
                adItemInfo.setResource(r);

                adItemInfo.setStatCode(stc);
                adItemInfo.setPicture(p);

                adItemInfo.setSlotPosition(spos);
                adItemInfo.setOpenWay(ow);
                adItemInfo.setUrl(url);

                // "reconfirm" is read here but not by the overlay or interstitial parsers.
                adItemInfo.setReconfirm(reconfirm);
                adItemInfo.setPname(pname);

                Logger.info("jsonResult isOK", adItemInfo.toString());
                return adItemInfo;
            } catch (Exception e) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds an AdItemSimple. The keys read, the required "rsd" and "smode", and the setter names
     * match parseInterstitialAd; only the returned type differs.
     */
    public static AdItemSimple parseOverlayAd(String jsonString) {
        try {
            if (null == jsonString || jsonString.length() == 0) {
                return null;
            }
            try {
                JSONObject json = null;
                try {
                    json = new JSONObject(jsonString.toString());
                } catch (JSONException e) {
                }
                Logger.debugLog("JSON_MANAGER", "json2Ad----" + jsonString.toString());

                if (!getJsonString(json, "c").equals("0")) {
                    return null;
                }

                AdItemSimple adItemInfo = new AdItemSimple();

                String reqId = getJsonString(json, "rsd");
                String smode = getJsonString(json, "smode");
                // A reply that lacks either "rsd" or "smode", or has one of them as "", returns
                // null before any other field is read.
                if (TextUtils.isEmpty(reqId) || TextUtils.isEmpty(smode)) {
                    return null;
                }

                adItemInfo.setRsd(reqId);
                adItemInfo.setSmode(smode);

                String o = getJsonString(json, "o");

                adItemInfo.setOpenType(o);

                String id = getJsonString(json, "id");
                String i = getJsonString(json, "i");
                String t = getJsonString(json, "t");
                String r = getJsonString(json, "r");
                String bg = getJsonString(json, "bg");
                String bp = getJsonString(json, "bp");

                String stc = getJsonString(json, "stc");
                String icon = getJsonString(json, "icon");
                String p = getJsonString(json, "p");
                String spos = getJsonString(json, "spos");
                String ow = getJsonString(json, "ow");
                String url = getJsonString(json, "url");

                String pname = getJsonString(json, "pname");

                // t 字段以 <p> 分隔为两段文本
                String[] itemArray = {"", ""};
                try {
                    // Same split rules as in parseAdInfo; "Hot<p>Free" sets desc "Hot" and td
                    // "Free".
                    if (t.contains("<p>")) {
                        itemArray = t.split("<p>");
                    } else {
                        itemArray[0] = t;
                    }
                } catch (Exception e) {
                }

                adItemInfo.setDesc(itemArray[0]);
                if (itemArray.length == 2 && null != itemArray[1] && itemArray[1].length() > 0) {
                    adItemInfo.setTd(itemArray[1]);
                }

                adItemInfo.setId(id);
                adItemInfo.setBg(bg);
                adItemInfo.setBp(bp);
                // "i" goes to setImage here; this model has no setter for the "image" key that
                // parseAdInfo reads.
                adItemInfo.setImage(i);
                adItemInfo.setR(r);

                adItemInfo.setStc(stc);
                adItemInfo.setIcon(icon);
                adItemInfo.setP(p);

                adItemInfo.setSpos(spos);
                adItemInfo.setOw(ow);
                adItemInfo.setUrl(url);

                adItemInfo.setPname(pname);

                Logger.info("jsonResult isOK", adItemInfo.toString());
                return adItemInfo;
            } catch (Exception e) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds an AdItemLite. Its key list and setter mapping are the same as in parseOverlayAd, so
     * the two fall out of step if only one of them is edited.
     */
    public static AdItemLite parseInterstitialAd(String jsonString) {
        try {
            if (null == jsonString || jsonString.length() == 0) {
                return null;
            }
            try {
                JSONObject json = null;
                try {
                    json = new JSONObject(jsonString.toString());
                } catch (JSONException e) {
                }
                Logger.debugLog("JSON_MANAGER", "json2Ad----" + jsonString.toString());

                if (!getJsonString(json, "c").equals("0")) {
                    return null;
                }

                AdItemLite adItemInfo = new AdItemLite();

                String reqId = getJsonString(json, "rsd");
                String smode = getJsonString(json, "smode");
                // Same requirement as the overlay parser: an empty or absent "rsd" or "smode"
                // gives null.
                if (TextUtils.isEmpty(reqId) || TextUtils.isEmpty(smode)) {
                    return null;
                }

                adItemInfo.setRsd(reqId);
                adItemInfo.setSmode(smode);

                String o = getJsonString(json, "o");

                adItemInfo.setOpenType(o);

                String id = getJsonString(json, "id");
                String i = getJsonString(json, "i");
                String t = getJsonString(json, "t");
                String r = getJsonString(json, "r");
                String bg = getJsonString(json, "bg");
                String bp = getJsonString(json, "bp");

                String stc = getJsonString(json, "stc");
                String icon = getJsonString(json, "icon");
                String p = getJsonString(json, "p");
                String spos = getJsonString(json, "spos");
                String ow = getJsonString(json, "ow");
                String url = getJsonString(json, "url");

                String pname = getJsonString(json, "pname");

                // t 字段以 <p> 分隔为两段文本
                String[] itemArray = {"", ""};
                try {
                    // Same split rules as in parseAdInfo; "Hot<p>" sets only desc, because the
                    // trailing empty segment is dropped.
                    if (t.contains("<p>")) {
                        itemArray = t.split("<p>");
                    } else {
                        itemArray[0] = t;
                    }
                } catch (Exception e) {
                }

                adItemInfo.setDesc(itemArray[0]);
                if (itemArray.length == 2 && null != itemArray[1] && itemArray[1].length() > 0) {
                    adItemInfo.setTd(itemArray[1]);
                }

                adItemInfo.setId(id);
                adItemInfo.setBg(bg);
                adItemInfo.setBp(bp);
                adItemInfo.setImage(i);
                adItemInfo.setR(r);

                adItemInfo.setStc(stc);
                adItemInfo.setIcon(icon);
                adItemInfo.setP(p);

                adItemInfo.setSpos(spos);
                adItemInfo.setOw(ow);
                adItemInfo.setUrl(url);

                adItemInfo.setPname(pname);

                Logger.info("jsonResult isOK", adItemInfo.toString());
                // Logged only once every setter has run, just before returning.
                return adItemInfo;
            } catch (Exception e) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }
}
