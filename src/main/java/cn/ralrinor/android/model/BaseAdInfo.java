/*
 * Base ad record with an id and an rsd. isValid needs both to be non-empty, and isReady always
 * answers true. Subclasses override the accessors and these checks.
 */
package cn.ralrinor.android.model;

import android.content.Context;
import android.text.TextUtils;

import java.io.Serializable;

public class BaseAdInfo implements Serializable {

	private String rsd = null;

	private String id = null;

	public String getRsd() {
		return rsd;
	}

	public void setRsd(String rsd) {
		this.rsd = rsd;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isValid(Context context) {
		try {
			// Reads through getId and getRsd, so a subclass that keeps its own fields is checked
			// on those fields.
			if (TextUtils.isEmpty(getId()) || TextUtils.isEmpty(getRsd())) {
				return false;
			}
		} catch(Exception e) {
			
		}
		return true;
	}
	
	public boolean isReady(Context context) {
		
		return true;
	}
	
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("id:" + getId() + ";");
		buffer.append("rsd:" + getRsd() + ";");
		return buffer.toString();
	}

}
