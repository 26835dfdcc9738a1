package cn.ralrinor.android.appwall.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralrinor.android.appwall.AppWallListener;
import cn.ralrinor.android.appwall.adapter.GridAdapter;
import cn.ralrinor.android.appwall.adapter.ListAdapter;
import cn.ralrinor.android.appwall.detail.TitleBar;
import cn.ralrinor.android.appwall.listener.AppWallGridController;
import cn.ralrinor.android.appwall.listener.AppWallItemClickListener;
import cn.ralrinor.android.appwall.listener.AppWallListController;
import cn.ralrinor.android.appwall.model.AppInfoItem;
import cn.ralrinor.android.appwall.theme.ThemeColors;
import cn.ralrinor.android.appwall.widget.AppWallListView;
import cn.ralrinor.android.appwall.widget.AppWallView;
import cn.ralrinor.android.model.AdGroup;
import cn.ralrinor.android.model.AdList;
import cn.ralrinor.android.util.AduuUtils;
import cn.ralrinor.android.util.ApkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The wall screen: title bar, a games tab and an apps tab, one page each. layoutType 2 pages are
 * lists, any other value grids. The games page loads type 3 and its clicks read tab 1; the apps
 * page loads type 4 and reads tab 2.
 */
public class AppWallData extends LinearLayout implements View.OnClickListener {

	private Context context;
	private AppWallListener listener;
	private AdGroup games;
	private AdGroup apps;
	/**
	 * True while the games page is visible; the controllers read it to decide which tab may fire
	 * onAppAdsPresentScreen.
	 */
	private boolean gameTab = true;
	private List<DataChangeListener> listeners = new ArrayList<DataChangeListener>();
	private TextView gameTabView;
	private TextView appTabView;
	private View gamePage;
	private View appPage;

	public AppWallData(Context context, AppWallListener listener, int layoutType) {
		super(context);
		this.context = context;
		this.listener = listener;
		// The lists exist before any page loads, since the controllers read their sizes first.
		games = new AdGroup();
		games.setAds(new AdList());
		apps = new AdGroup();
		apps.setAds(new AdList());

		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		addView(new TitleBar(context, null), new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		LinearLayout tabs = new LinearLayout(context);
		gameTabView = createTab("精品游戏");
		appTabView = createTab("精品应用");
		// Width 0 with equal weights splits the row evenly between the two 40dp tabs.
		tabs.addView(gameTabView, new LayoutParams(0, AduuUtils.dpToPx(context, 40), 1));
		tabs.addView(appTabView, new LayoutParams(0, AduuUtils.dpToPx(context, 40), 1));
		addView(tabs, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		FrameLayout pages = new FrameLayout(context);
		gamePage = createPage(layoutType, 3, 1);
		appPage = createPage(layoutType, 4, 2);
		// Both pages stay in the frame and only their visibility switches, so a hidden tab keeps
		// its loaded items.
		pages.addView(gamePage, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		pages.addView(appPage, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		// Height 0 with weight 1 gives the pages all the height left below the title bar and tabs.
		addView(pages, new LayoutParams(LayoutParams.FILL_PARENT, 0, 1));
		// Must follow page creation, since showTab sets both pages' visibility; games show first.
		showTab(true);
	}

	private TextView createTab(String text) {
		TextView tab = new TextView(context);
		tab.setText(text);
		tab.setTextSize(18);
		tab.setGravity(Gravity.CENTER);
		tab.setOnClickListener(this);
		return tab;
	}

	private View createPage(int layoutType, int loadType, int tab) {
		AppWallItemClickListener itemListener = new AppWallItemClickListener(context, this, listener, tab);
		if (layoutType == 2) {
			AppWallListView page = new AppWallListView(context);
			ListAdapter adapter = new ListAdapter(context, page.getListView(), this);
			page.getListView().setAdapter(adapter);
			// refresh comes last, once the adapter, data source and click listener are in place.
			page.setDataSource(new AppWallListController(context, adapter, this, listener, loadType));
			page.getListView().setOnItemClickListener(itemListener);
			page.refresh();
			return page;
		}
		AppWallView page = new AppWallView(context);
		GridAdapter adapter = new GridAdapter(context, page.getGridView(), this);
		page.getGridView().setAdapter(adapter);
		page.setDataSource(new AppWallGridController(context, adapter, this, listener, loadType));
		page.getGridView().setOnItemClickListener(itemListener);
		page.refresh();
		return page;
	}

	private void showTab(boolean game) {
		gameTab = game;
		gamePage.setVisibility(game ? View.VISIBLE : View.GONE);
		appPage.setVisibility(game ? View.GONE : View.VISIBLE);
		// Colors are parsed on every switch; Color.parseColor throws IllegalArgumentException on a
		// string it cannot parse.
		int selected = Color.parseColor(ThemeColors.getPrimaryColor());
		int normal = Color.parseColor(ThemeColors.getBackgroundColor());
		gameTabView.setBackgroundColor(game ? selected : normal);
		gameTabView.setTextColor(game ? Color.WHITE : Color.parseColor("#484848"));
		appTabView.setBackgroundColor(game ? normal : selected);
		appTabView.setTextColor(game ? Color.parseColor("#484848") : Color.WHITE);
	}

	@Override
	public void onClick(View v) {
		// Any view other than the games tab selects the apps tab.
		showTab(v == gameTabView);
	}

	public AdGroup getGames() {
		return games;
	}

	public AdGroup getApps() {
		return apps;
	}

	public boolean isGameTab() {
		return gameTab;
	}

	public void addDataChangeListener(DataChangeListener l) {
		// The list only grows; duplicates are kept and each entry is called on every resume.
		listeners.add(l);
	}

	/**
	 * Replaces each AppInfoItem of the given list with a copy whose installed flag is read again.
	 */
	public void setItems(List items) {
		// Works in place on the caller's list, which must be mutable and hold only AppInfoItem, or
		// set or the cast throws.
		for (int i = 0; i < items.size(); i++) {
			AppInfoItem item = (AppInfoItem) items.get(i);
			items.set(i, new AppInfoItem(item.getIconUrl(), item.getUrl(), item.getName(), item.getDesc(),
					item.getUserCount(), item.getPackageName(), ApkUtils.isPackageInstalled(context, item.getPackageName())));
		}
	}

	/**
	 * Back on screen: an app may have been installed meanwhile, so the pages redo their buttons.
	 */
	public void resume() {
		for (DataChangeListener l : listeners) {
			// Listeners are called in the order they were added.
			l.onDataChanged(0);
		}
	}

	/**
	 * The pages load only on demand, so nothing needs stopping while the screen is away.
	 */
	public void pause() {
	}
}
