/*
 * Stores the given slot string as the serial number in AduuPrefs, discarding any exception.
 */
package cn.ralrinor.android;

import android.content.Context;

import cn.ralrinor.android.util.AduuPrefs;

public class AdLoader {

	/**
	 * 设置序列号
	 */
	public static void load(Context context, String slot){
		try {
			AduuPrefs.setSerialNo(context,slot);
		} catch (Exception ex){}
	}
}
