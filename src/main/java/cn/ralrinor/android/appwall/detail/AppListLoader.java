/*
 * Background thread that fetches one showcase page from AdServerClient and turns each returned
 * item into an AppEntry of icon, name and short memo. It posts that list to the caller's Handler
 * as a what-1 message. It also installs an AppItemClickListener on the grid, which reads appList
 * back, so grid positions must follow appList order. Any exception ends the run silently and sends
 * no message.
 */
package cn.ralrinor.android.appwall.detail;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.GridView;

import cn.ralrinor.android.action2.AdServerClient;
import cn.ralrinor.android.appwall.model.AppEntry;
import cn.ralrinor.android.model.AdItemGroup;

import java.util.ArrayList;
import java.util.List;

public class AppListLoader extends Thread {
	Context context;
	int page;
	GridView gridView;
	Handler handler;
	AdItemGroup appList;

	public AdItemGroup getAppList() {
		return appList;
	}

	public AppListLoader(GridView grid, int page, Context context,
			Handler handler) {
		this.gridView = grid;
		this.page = page;
		this.handler = handler;
		this.context = context;
	}

	@Override
	public void run() {
		super.run();

		Looper.prepare();

		try {
			int appPage = 0;
			try {
				appPage = page;
			} catch (Exception e) {
			}

			// appList stays null until this returns, so getAppList returns null before then.
			// Entries keep server order: with four items, grid position 3 maps back to appList
			// item 3.
			appList = AdServerClient.getInstance(context).getShowCase(appPage);

			List<AppEntry> apps = new ArrayList<AppEntry>();
			for (int i = 0; i < appList.getItems().size(); i++) {
				AppEntry entry = new AppEntry(appList.getItems().get(i)
						.getIcon(), appList.getItems().get(i).getAppName(),
						appList.getItems().get(i).getSimpleMemo());
				apps.add(entry);
			}

			
			gridView.setOnItemClickListener(new AppItemClickListener(this));
			Message msg = handler.obtainMessage(1, apps);
			handler.sendMessage(msg);
		} catch (Exception e) {

		}

	}

}
