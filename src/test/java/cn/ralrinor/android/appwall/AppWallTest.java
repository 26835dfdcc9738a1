package cn.ralrinor.android.appwall;

import static cn.ralrinor.android.HostSteps.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowPackageManager;

import cn.ralrinor.android.AdActivity;
import cn.ralrinor.android.AdManager;
import cn.ralrinor.android.action2.AdServerClient;
import cn.ralrinor.android.action2.ApiUrls;
import cn.ralrinor.android.ad.view.BannerAdView;
import cn.ralrinor.android.ads.AdConfigLoader;
import cn.ralrinor.android.appwall.detail.AppInfoHeader;
import cn.ralrinor.android.appwall.theme.LayoutMode;
import cn.ralrinor.android.appwall.view.AppWallData;
import cn.ralrinor.android.appwall.view.ExpandedGridView;
import cn.ralrinor.android.appwall.widget.AppWallListView;
import cn.ralrinor.android.appwall.widget.AppWallView;
import cn.ralrinor.android.appwall.widget.PullToRefreshLayout;
import cn.ralrinor.android.config.AdConfig;
import cn.ralrinor.android.model.ApkAdInfo;
import cn.ralrinor.android.util.AduuUtils;
import cn.ralrinor.android.util.FileUtils;
import stubs.adserver.AdServerStub;

/**
 * Native graphics mode is on, so bitmaps decode and compare by pixels, as the float ad tests rely
 * on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppWallTest {
	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Each listener call is recorded as its method name plus its arguments, e.g.
	 * "onReceiveSuccess[3, 4]". The list is synchronized because callbacks may arrive off the test
	 * thread.
	 */
	final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Every activity built by open() is kept here so tearDown can pause, stop and destroy it after
	 * each test.
	 */
	final List<ActivityController<AdActivity>> opened = new ArrayList<ActivityController<AdActivity>>();
	/**
	 * The proxy records any AppWallListener method without implementing each one. A call with no
	 * arguments is recorded by name alone, as in "onAppWallPresentScreen".
	 */
	final AppWallListener listener = (AppWallListener) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class[] {AppWallListener.class}, (p, m, a) -> heard.add(m.getName() + (a == null ? "" : Arrays.toString(a))));

	@Before
	public void setUp() {
		// baseUrl must point at the stub before AdManager.init, so the SDK's requests go to the
		// stub.
		ApiUrls.baseUrl = AdServerStub.start();
		AdServerStub.reset();
		AdManager.init(app, "wall-app", "secret", "channel");
	}

	@After
	public void tearDown() {
		for (ActivityController<AdActivity> c : opened) c.pause().stop().destroy();
		// Cleared by hand so the next test never starts with a wall still marked as showing.
		AppWallManager.isShowing = false;
	}

	/**
	 * Each round idles 100 ms of looper time and sleeps 50 ms of real time, so both posted work
	 * and background threads move on. It fails after 20 s of real time.
	 */
	void until(String what, Callable<Boolean> done) throws Exception {
		for (long end = System.currentTimeMillis() + 20000; !done.call(); Thread.sleep(50)) {
			assertTrue("timed out: " + what, System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/**
	 * Consumes one started intent per call, so calls must follow the starts in order.
	 */
	Intent started() throws Exception {
		Intent[] i = new Intent[1];
		until("an activity start", () -> (i[0] = shadowOf(app).getNextStartedActivity()) != null);
		return i[0];
	}

	/**
	 * setup() drives the activity to resumed and visible. The activity is recorded for tearDown.
	 */
	AdActivity open(Intent intent) {
		ActivityController<AdActivity> c = Robolectric.buildActivity(AdActivity.class, intent).setup();
		opened.add(c);
		return c.get();
	}

	/**
	 * Layout 1 is the grid and 2 the list.
	 */
	AppWallData showWall(int layout) throws Exception {
		AppWallManager manager = new AppWallManager(app);
		manager.setLayout(layout);
		manager.showAppWall(listener);
		return find(open(started()).getWindow().getDecorView(), AppWallData.class);
	}


	/** Drags a finger dy pixels over the pull layout (negative pulls up for the next page). */
	static void pull(AdapterView<?> list, View layout, int last, int dy) throws Exception {
		// Pulls up pass the last row and pulls down pass row 0, so the list rests at the edge
		// being pulled.
		list.setSelection(last);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		long t = SystemClock.uptimeMillis();
		// Sends twelve events 10 ms apart: action 0 at i 0, action 2 for i 1 to 10, action 1 at i
		// 11. y moves in tenths of dy and holds the full offset for the last two events. With dy
		// -300: 170, 140, and so on down to -100.
		for (int i = 0; i <= 11; i++) {
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, i == 0 ? 0 : i == 11 ? 1 : 2, 100, 200 + dy * Math.min(i, 10) / 10, 0));
		}
	}

	/**
	 * Both query values compare as strings, exactly as the stub recorded them.
	 */
	int walllist(String page, String type) {
		int n = 0;
		for (AdServerStub.Request r : AdServerStub.requests("walllist")) {
			if (r.query.get("page").equals(page) && r.query.get("apptype").equals(type)) n++;
		}
		return n;
	}

	/**
	 * Tests pass "" as the adid for events that carry an empty one.
	 */
	boolean event(String type, String adid) {
		for (AdServerStub.Request r : AdServerStub.requests("evt")) {
			if (r.query.get("type").equals(type) && r.query.get("adid").equals(adid)) return true;
		}
		return false;
	}

	/**
	 * getChildAt counts visible rows, so row matches the adapter position only while the grid is
	 * at its top.
	 */
	static String label(GridView grid, int row) {
		return find(grid.getChildAt(row), Button.class).getText().toString();
	}

	@Test
	public void wallOpensOnGamesPagesOnAndOpensTheDetail() throws Exception {
		AppWallData wall = showWall(1);
		AppWallView games = find(wall, AppWallView.class);
		GridView grid = games.getGridView();
		// The first page holds four games. A pull up from row 3 asks for page 2, which brings the
		// total to six.
		until("first games page", () -> grid.getChildCount() == 4);
		assertTrue(wall.isGameTab() && games.isShown());
		assertEquals("Demo Game 1", ((TextView) find(grid.getChildAt(0), TextView.class)).getText());
		pull(grid, games.pullContainer, 3, -300);
		until("second games page", () -> grid.getCount() == 6 && wall.getGames().getAds().size() == 6);
		assertEquals(1, walllist("2", "3"));
		// Position 4 is the first item of page two. It opens the detail for ad 305.
		grid.performItemClick(null, 4, 4);
		Intent detail = started();
		assertEquals("P", detail.getAction());
		AdActivity page = open(detail);
		until("detail gallery and showcase", () -> find(page.getWindow().getDecorView(), Gallery.class).getCount() == 1
				&& find(page.getWindow().getDecorView(), ExpandedGridView.class).getCount() == 3);
		assertEquals("305", ((cn.ralrinor.android.appwall.detail.AppDetailView) find(page.getWindow().getDecorView(),
				cn.ralrinor.android.appwall.detail.AppDetailView.class)).appInfo.getId());
	}

	@Test
	public void layoutComesFromSetLayoutElseTheStoredServerStyleElseGrid() throws Exception {
		assertNotNull(find(showWall(2), AppWallListView.class));
		int[] layouts = new int[4];
		// setLayout(7) goes to a different manager. The next wall still comes up as 1.
		new AppWallManager(app).setLayout(7);
		layouts[0] = layoutOfNextWall();
		// init fails here, so the stored mode 2 picks the layout. LayoutMode.current is zeroed
		// before each wall so a value left by the previous wall is not reused.
		AdServerStub.setFail("init", true);
		AdConfig.setLayoutMode(app, 2);
		LayoutMode.current = 0;
		layouts[1] = layoutOfNextWall();
		// Clearing the prefs drops the stored mode, and the grid (1) is left.
		AduuUtils.getSharedPrefs(app, "ADUU_PREFS").edit().clear().commit();
		LayoutMode.current = 0;
		layouts[2] = layoutOfNextWall();
		// Once init succeeds, applyConfig replaces the stored 2 with the server's style.
		AdServerStub.setFail("init", false);
		AdConfig.setLayoutMode(app, 2);
		new AdConfigLoader(app).applyConfig(); // the stand-in's wallStyle is 1
		LayoutMode.current = 0;
		layouts[3] = layoutOfNextWall();
		assertEquals("[1, 2, 1, 1]", Arrays.toString(layouts));
	}

	/**
	 * Returns the layout_type extra of the activity the wall starts, or -1 if the extra is
	 * missing.
	 */
	int layoutOfNextWall() throws Exception {
		AppWallManager.isShowing = false;
		new AppWallManager(app).showAppWall(null);
		return started().getIntExtra("layout_type", -1);
	}

	@Test
	public void rowButtonFollowsInstallStateAndActs() throws Exception {
		GridView grid = find(showWall(1), AppWallView.class).getGridView();
		until("first games page", () -> grid.getChildCount() == 4);
		assertEquals("免费下载", label(grid, 0));
		ComponentName main = new ComponentName("cn.ralrinor.demoapp", "cn.ralrinor.demoapp.Main");
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		// A launcher activity for the demo package makes row 0 count as installed. Its button then
		// launches that activity.
		pm.addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, launcher);
		// A one-byte cached game3.apk is enough to change the third row's label.
		FileOutputStream cached = new FileOutputStream(FileUtils.getCacheFile(app, "game3.apk"));
		cached.write(1);
		cached.close();
		// Pause and resume make the rows read install state again.
		opened.get(0).pause().resume();
		until("labels redone", () -> label(grid, 0).equals("打开运行"));
		assertEquals("[打开运行, 免费下载, 免费安装, 免费下载]",
				Arrays.toString(new String[] {label(grid, 0), label(grid, 1), label(grid, 2), label(grid, 3)}));
		find(grid.getChildAt(0), Button.class).performClick();
		assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
		// Row 3 still offers a download. Its click must send event 72 for ad 304.
		find(grid.getChildAt(3), Button.class).performClick();
		until("event 72", () -> event("72", "304"));
	}

	@Test
	public void pagingStopsOnAnEmptyPageAndRefreshStartsOver() throws Exception {
		AppWallData wall = showWall(1);
		AppWallView games = find(wall, AppWallView.class);
		GridView grid = games.getGridView();
		// The footer is the pull container's last child, and the header is its first.
		View footer = games.pullContainer.getChildAt(games.pullContainer.getChildCount() - 1);
		until("first games page", () -> grid.getChildCount() == 4);
		pull(grid, games.pullContainer, 3, -300);
		until("second games page", () -> grid.getCount() == 6);
		pull(grid, games.pullContainer, 5, -300);
		// The empty third page is requested once and hides the footer.
		until("empty third page", () -> walllist("3", "3") == 1 && footer.getVisibility() == View.GONE);
		View header = games.pullContainer.getChildAt(0);
		int margin = ((ViewGroup.MarginLayoutParams) header.getLayoutParams()).topMargin;
		// After paging has stopped, another pull up must leave the header margin unchanged.
		pull(grid, games.pullContainer, 5, -300);
		assertEquals(margin, ((ViewGroup.MarginLayoutParams) header.getLayoutParams()).topMargin);
		// A pull down from row 0 requests page 1 a second time. The list returns to the four
		// first-page items and the footer shows again.
		pull(grid, games.pullContainer, 0, 400);
		until("first page again", () -> walllist("1", "3") == 2 && grid.getCount() == 4 && footer.isShown());
		assertEquals(4, wall.getGames().getAds().size());
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertEquals("301", ((cn.ralrinor.android.model.AdDetailInfo) started().getSerializableExtra("AppWallAd")).getId());
	}

	@Test
	public void screensReportTheirEventsAndCallbacks() throws Exception {
		AppWallData wall = showWall(1);
		AppWallView games = find(wall, AppWallView.class);
		// Both tabs load when the wall opens, and each reports onReceiveSuccess with its own
		// argument pair.
		until("both pages", () -> heard.containsAll(Arrays.asList("onReceiveSuccess[3, 4]", "onAppAdsPresentScreen[3]",
				"onReceiveSuccess[4, 3]", "onAppWallPresentScreen")) && games.getGridView().getChildCount() == 4);
		until("events 51 and 52", () -> event("51", "") && event("52", ""));
		games.getGridView().performItemClick(games.getGridView().getChildAt(1), 1, 1);
		AdActivity detail = open(started());
		View root = detail.getWindow().getDecorView();
		until("detail grids", () -> find(root, Gallery.class).getCount() == 1 && find(root, ExpandedGridView.class).getCount() == 3);
		assertTrue(heard.contains("onAdPresentScreen"));
		find(root, Gallery.class).performItemClick(find(root, Gallery.class).getChildAt(0), 0, 0);
		Intent preview = started();
		assertEquals("T", preview.getAction());
		assertEquals(1, find(open(preview).getWindow().getDecorView(), Gallery.class).getCount());
		find(root, ExpandedGridView.class).performItemClick(null, 2, 2);
		Intent related = started();
		assertEquals("V", related.getAction());
		open(related);
		AdServerStub.setKind(1, "app");
		BannerAdView banner = new BannerAdView(wall.getContext(), (ApkAdInfo) AdServerClient.getInstance(app).requestAd(1, "320x50"), 320, 50);
		banner.bind();
		banner.performClick();
		Intent card = started();
		assertEquals("U", card.getAction());
		open(card);
		until("events 71, 69 and 70", () -> event("71", "302") && event("69", "503") && event("70", "105"));
		// onAdDismissScreen is checked right after finish, with no idling in between.
		detail.finish();
		assertTrue(heard.contains("onAdDismissScreen"));
		// A refresh with walllist failing must reach the listener as onReceiveFail.
		AdServerStub.setFail("walllist", true);
		pull(games.getGridView(), games.pullContainer, 0, 400);
		until("failed refresh", () -> heard.contains("onReceiveFail[3, 0]"));
		((AdActivity) wall.getContext()).finish();
		assertTrue(heard.contains("onAppWallDismissScreen") && !AppWallManager.isShowing);
	}

	/** The apps tab's list or grid, shown (layout 1 grid, 2 list). */
	AbsListView appsPage(AppWallData wall) {
		ArrayList<View> tab = new ArrayList<View>();
		// The apps tab is found by its label text. Its page sits in child 1 of the wall's child 2.
		wall.findViewsWithText(tab, "精品应用", View.FIND_VIEWS_WITH_TEXT);
		tab.get(0).performClick();
		return find(((ViewGroup) wall.getChildAt(2)).getChildAt(1), AbsListView.class);
	}

	@Test
	public void downloadUrlWithoutExtensionShowsItsRowAndDetail() throws Exception {
		for (int layout = 1; layout <= 2; layout++) { // app 403 downloads from {base}res/app3: the last dot is in the host
			AppWallData wall = showWall(layout);
			AbsListView apps = appsPage(wall);
			// The list layout may show more than three rows, hence >= rather than ==.
			until("apps page", () -> apps.getChildCount() >= 3);
			assertEquals("免费下载", find(apps.getChildAt(2), Button.class).getText().toString());
			apps.performItemClick(apps.getChildAt(2), 2, 2);
			View detail = open(started()).getWindow().getDecorView();
			assertEquals("免费下载", find(detail, AppInfoHeader.class).getDownloadButton().getText().toString());
			assertNotNull(find(detail, ExpandedGridView.class));
			((AdActivity) wall.getContext()).finish();
		}
	}

	@Test
	public void pullToRefreshOfflineKeepsTheItems() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
		// Kept so each layout round can restore the network before the next.
		NetworkInfo online = cm.getActiveNetworkInfo();
		ShadowConnectivityManager network = shadowOf(cm);
		for (int layout = 1; layout <= 2; layout++) {
			AppWallData wall = showWall(layout);
			AbsListView games = find(wall, AbsListView.class);
			until("first games page", () -> wall.getGames().getAds().size() == 4 && games.getChildCount() >= 4);
			// With no active network, a pull down must keep the four items already shown.
			network.setActiveNetworkInfo(null);
			pull(games, find(wall, PullToRefreshLayout.class), 0, 400);
			// A full second of looper time lets any refresh work settle before the check.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertTrue(wall.getGames().getAds().size() == 4 && games.getCount() >= 4);
			network.setActiveNetworkInfo(online);
			((AdActivity) wall.getContext()).finish();
		}
	}
}
