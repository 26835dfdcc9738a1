/*
 * Main-thread Handler that applies a PositionAnimTask's state to the screen: message 1 switches
 * the image, and any other message pushes the task's layout params to the window manager and
 * redraws the view.
 */
package cn.ralrinor.android.floatad.anim;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralrinor.android.util.Logger;

class MoveHandler extends Handler {

	final PositionAnimTask anim;

	MoveHandler(PositionAnimTask anim) {
		super();
		this.anim = anim;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			if (msg.what == 1) {// 切换图片
				anim.switchImage();
			} else {
				// The layout update is skipped while the view is null, hidden or has no children.
				if (null != anim.view && anim.view.getVisibility() == View.VISIBLE && anim.view.getChildCount() > 0) {
					anim.windowManager.updateViewLayout(anim.view, anim.params);
					anim.view.invalidate();
				}
			}
		} catch (Exception e) {
			Logger.logException("", "FloatViewMoveAnimImpl#handleMessage", e);
		}
	}

}
