/*
 * Wraps one string; the picture gallery uses it for image URLs.
 */
package cn.ralrinor.android.appwall.model;

public class StringValue {
	private String value;

	public StringValue(String value) {
		super();
		this.value = value;
	}

	public String getValue() {
		return value;
	}

}
