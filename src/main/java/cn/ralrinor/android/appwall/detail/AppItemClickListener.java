package cn.ralrinor.android.appwall.detail;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ralrinor.android.AdActivity;


/**
 * Opens AdActivity with action "V" for the tapped grid item.
 */
class AppItemClickListener implements AdapterView.OnItemClickListener {
	final AppListLoader loader;

	AppItemClickListener(AppListLoader loader) {
		this.loader = loader;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent intent = new Intent(loader.context, AdActivity.class);
		intent.setAction("V");
		// The position indexes appList items directly; the grid must show entries in the same order
		// as appList.
		intent.putExtra("relatapp", loader.appList.getItems()
				.get(position));
		loader.context.startActivity(intent);
	}
}
