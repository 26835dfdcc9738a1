package cn.ralrinor.android.appwall.detail;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ralrinor.android.AdActivity;

import java.io.Serializable;

/**
 * Opens AdActivity with action "V" for the tapped grid item.
 */
class AppItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final cn.ralrinor.android.appwall.detail.AppListLoader loader;

	AppItemClickListener(AppListLoader appListLoader) {
		loader = appListLoader;
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		Intent intent = new Intent(loader.context, cn.ralrinor.android.AdActivity.class);
		intent.setAction("V");
		// Position i indexes appList items directly; the grid must show entries in the same order
		// as appList.
		intent.putExtra("relatapp", (Serializable) loader.appList.getItems()
				.get(i));
		loader.context.startActivity(intent);
	}
}
