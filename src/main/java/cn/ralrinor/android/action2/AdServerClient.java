package cn.ralrinor.android.action2;

import android.content.Context;
import android.text.TextUtils;

import cn.ralrinor.android.model.AdGroup;
import cn.ralrinor.android.model.AdItemGroup;
import cn.ralrinor.android.model.BaseAdInfo;
import cn.ralrinor.android.util.AduuPrefs;
import cn.ralrinor.android.util.Logger;

import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 广告服务器客户端
 */
public class AdServerClient {

	/**
	 * One per process; it holds the application context, so no Activity is kept alive by it.
	 */
	private static AdServerClient instance;
	private final Context context;

	private AdServerClient(Context context) {
		this.context = context;
	}

	public static synchronized AdServerClient getInstance(Context context) {
		if (instance == null) {
			instance = new AdServerClient(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Blocks for the whole request, each with a new client and 30 s connect and read timeouts, so
	 * call it off the UI thread. Returns null for null params, a non-200 status or any exception.
	 */
	private String get(String path, List params) {
		if (params == null) {
			return null;
		}
		try {
			BasicHttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
			HttpConnectionParams.setSoTimeout(httpParams, 30000);
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
			HttpGet get = new HttpGet(ApiUrls.buildUrl(path)
					+ URLEncodedUtils.format(params, "UTF-8"));
			HttpResponse response = httpClient.execute(get);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return EntityUtils.toString(response.getEntity(), "UTF-8");
			}
		} catch (Exception e) {
			Logger.warn("AdServerClient", path + " " + e.getMessage());
		}
		return null;
	}

	// every request but reg? needs a uuid: register first when none is stored
	private void register() {
		// register() runs before every call, so while the stored uuid stays empty each request
		// first tries reg? again.
		if (TextUtils.isEmpty(AduuPrefs.getUuid(context))) {
			JsonParser.saveUuid(context,
					get("reg?", HttpParams.registerParams(context)));
		}
	}

	public Map initConfig() {
		register();
		return JsonParser.parseSettings(get("init?",
				HttpParams.initParams(context)));
	}

	public BaseAdInfo requestAd(int type, String possize) {
		register();
		String body = get("req?",
				HttpParams.requestAdParams(context, type, possize));
		if (!JsonParser.isSuccess(body)) {
			return null;
		}
		try {
			// An "spos" of "5" wins over the type; a body that is not JSON gives null.
			if ("5".equals(JsonParser.getJsonString(new JSONObject(body),
					"spos"))) {
				return JsonParser.parseBannerAppAd(body);
			}
		} catch (Exception e) {
			return null;
		}
		// Types 1, 2, 4 and 6 have their own parsers; any other type uses parseAdInfo.
		switch (type) {
		case 1:
			return JsonParser.parsePopupAd(body);
		case 2:
			return JsonParser.parseInterstitialAd(body);
		case 4:
			return JsonParser.parseOverlayAd(body);
		case 6:
			return JsonParser.parseFloatAd(body);
		default:
			return JsonParser.parseAdInfo(body);
		}
	}

	public boolean showAd(BaseAdInfo ad) {
		register();
		return JsonParser.isSuccess(get("shw?",
				HttpParams.adDetailParams(context, ad)));
	}

	public boolean reportEvent(BaseAdInfo ad, int type) {
		register();
		return JsonParser.isSuccess(get("evt?",
				HttpParams.adEventParams(context, ad, type)));
	}

	public boolean reportWallEvent(String ext, String adId, String rsd,
			int type) {
		register();
		return JsonParser.isSuccess(get("wallevt?",
				HttpParams.adWallParams(context, ext, adId, rsd, type)));
	}

	public AdGroup getAppWall(int page, int layoutType) {
		register();
		return JsonParser.parseAppWall(get("walllist?",
				HttpParams.adListParams(context, page, layoutType)));
	}

	public AdItemGroup getShowCase(int n) {
		register();
		return JsonParser.parseWallRelatedList(get("showcaselist?",
				HttpParams.adClickParams(context, n)));
	}

	public boolean setParam(String key, String value) {
		register();
		return JsonParser.isSuccess(get("param/set?",
				HttpParams.keyValueParams(context, key, value)));
	}

	public String getParam(String key) {
		register();
		return JsonParser.parseValue(get("param/get?",
				HttpParams.keyParams(context, key)), key);
	}

	public boolean uploadInfo() {
		register();
		return JsonParser.isSuccess(get("upinfo?",
				HttpParams.sdkParams(context)));
	}
}
