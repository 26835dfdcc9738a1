/*
 * Holds the ad server endpoint addresses, each built by joining a base address to a path; buildUrl
 * is the one place that reads the base again at call time.
 */
package cn.ralrinor.android.action2;

public class ApiUrls {

	/**
	 * Not final, but the constants below copy its value once, when the class is initialized, so
	 * reassigning it later only changes what buildUrl returns.
	 */
	public static String baseUrl = "https://api11.adserver.example/adif/m/v2/";

	public static final String regUrl = baseUrl + "reg?";
	public static final String reqUrl = baseUrl + "req?";
	public static final String shwUrl = baseUrl + "shw?";
	public static final String evtUrl = baseUrl + "evt?";
	public static final String initUrl = baseUrl + "init?";

	public static final String scoreAddUrl = baseUrl + "s/add?";
	public static final String scoreSubUrl = baseUrl + "s/sub?";
	public static final String scoreGetUrl = baseUrl + "s/get?";
	public static final String paramGetUrl = baseUrl + "param/get?";
	public static final String paramSetUrl = baseUrl + "param/set?";

	public static final String wallEvtUrl = baseUrl + "wallevt?";
	public static final String pushRelatUrl = baseUrl + "pushrelat?";
	public static final String wallListUrl = baseUrl + "walllist?";
	public static final String showcaseListUrl = baseUrl + "showcaselist?";
	public static final String wallRelatListUrl = baseUrl + "wallrelatlist?";
	public static final String upInfoUrl = baseUrl + "upinfo?";

	/**
	 * Synchronized on the class so the null check and the fallback assignment happen together;
	 * with the default base, buildUrl("reg?") equals regUrl.
	 */
	public static synchronized String buildUrl(String anUrl) {
		if (baseUrl == null) {
			baseUrl = "https://api12.adserver.example/adif/m/v2/";
		}
		return baseUrl.concat(anUrl);
	}
}
