/*
 * Click listener that, on each click, builds a DialogLauncher from the owning AdActionActivity's
 * context; the activity sets it on a button for unrecognized actions.
 */
package cn.ralrinor.android.action;

import android.view.View;

import cn.ralrinor.android.util.DialogLauncher;

/**
 * 动作按钮检测器
 * 
 */
class ActionClickListener implements View.OnClickListener {
	final AdActionActivity activity;

	/**
	 * 构造器
	 * 
	 * @param activity
	 *            AdActionActivity
	 */
	ActionClickListener(AdActionActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		@SuppressWarnings("unused")
		DialogLauncher td = new DialogLauncher(this.activity.context);
	}
}
