/*
 * Keeps one process-wide set of ad parameters in static fields, written and read through static
 * setters and getters, so every caller sees the last value set.
 */
package cn.ralrinor.android.model;

public class GlobalAdParams {
	
	/**
	 * All of these start as null until their setter runs.
	 */
	private static String installFrom;
	private static String ext;
	private static String adid;
	private static String rsd;
	private static String pulsCent;
	private static String type;
	
	public static void setInstallFrom(String installFrom) {
		GlobalAdParams.installFrom = installFrom;
	}
	
	public static void setExt(String ext) {
		GlobalAdParams.ext = ext;
	}
	
	public static void setAdid(String adid) {
		GlobalAdParams.adid = adid;
	}
	
	public static void setRsd(String rsd) {
		GlobalAdParams.rsd = rsd;
	}
	
	public static void setPulsCent(String pulsCent) {
		GlobalAdParams.pulsCent = pulsCent;
	}
	
	public static void setType(String type) {
		GlobalAdParams.type = type;
	}
	
	public static String getType() {
		return GlobalAdParams.type;
	}
	
	public static String getPulsCent() {
		return GlobalAdParams.pulsCent;
	}
	
	public static String getInstallFrom() {
		return GlobalAdParams.installFrom;
	}
	
	public static String getExt() {
		return GlobalAdParams.ext;
	}
	
	public static String getAdid() {
		return GlobalAdParams.adid;
	}
	
	public static String getRsd() {
		return GlobalAdParams.rsd;
	}
	
	/**
	 * An instance method that reads only the static fields, so every instance prints the same
	 * text, such as install_from:null;adid:null;... before anything is set.
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("install_from:" + getInstallFrom() + ";");
		buffer.append("adid:" + getAdid() + ";");
		buffer.append("ext:" + getExt() + ";");
		buffer.append("rsd:" + getRsd() + ";");
		buffer.append("pulsCent:" + getPulsCent() + ";");
		buffer.append("type:" + getType() + ";");
		return buffer.toString();
	}

}
