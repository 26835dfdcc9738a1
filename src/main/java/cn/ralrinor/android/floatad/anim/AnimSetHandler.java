/*
 * Relays each received message to its AnimSetTask's switchImage, on the looper of the thread that
 * created the handler.
 */
package cn.ralrinor.android.floatad.anim;

import android.os.Handler;
import android.os.Message;

import cn.ralrinor.android.util.Logger;

class AnimSetHandler extends Handler {
	final AnimSetTask owner;

	AnimSetHandler(AnimSetTask owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Logger.debugLog("", "FloatViewAnimSetImpl------------>handleMessage");
		owner.switchImage();
	}

}
