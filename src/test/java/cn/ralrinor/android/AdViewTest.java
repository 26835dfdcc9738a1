package cn.ralrinor.android;

import static cn.ralrinor.android.HostSteps.await;
import static cn.ralrinor.android.HostSteps.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import cn.ralrinor.android.action2.ApiUrls;
import cn.ralrinor.android.ad.click.AdClickHandler;
import cn.ralrinor.android.ad.loader.BannerAd;
import cn.ralrinor.android.ad.loader.BannerContainer;
import cn.ralrinor.android.ad.view.RichAdView;
import cn.ralrinor.android.ad.view.ButtonOverlay;
import cn.ralrinor.android.ad.view.ImageAdContainer;
import cn.ralrinor.android.ad.view.TextBannerView;
import cn.ralrinor.android.model.ApkAdInfo;
import cn.ralrinor.android.model.SlotAdInfo;
import cn.ralrinor.android.widget.gif.GifImageView;
import stubs.adserver.AdServerStub;

/**
 * NATIVE graphics so bitmaps really decode and image and GIF views can be checked.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdViewTest {
	/**
	 * A CopyOnWriteArrayList, as listener calls may come from threads other than the test's.
	 */
	final List<String> calls = new CopyOnWriteArrayList<>();
	final AdListener listener = new AdListener() {
		public void onReceiveSuccess() { calls.add("success"); }
		public void onReceiveFail(int e) { calls.add("fail" + e); }
		public void onAdSwitch() { calls.add("switch"); }
		public void onPresentScreen() { calls.add("present"); }
		public void onDismissScreen() { calls.add("dismiss"); }
	};
	Activity activity;
	String base;

	@Before
	public void setUp() {
		// The stub's url becomes the SDK's base url, so every request and resource here goes to
		// it.
		ApiUrls.baseUrl = base = AdServerStub.start();
		AdServerStub.reset();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdManager.init(activity, "app", "secret", "channel");
	}


	AdView show(AdView view) {
		LinearLayout root = new LinearLayout(activity);
		activity.setContentView(root);
		view.setAdViewListener(listener);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
		root.addView(view, new LinearLayout.LayoutParams(-1, -2));
		visible(activity);
		return view;
	}

	SlotAdInfo slot(String mode, String open) {
		SlotAdInfo ad = new SlotAdInfo();
		ad.setId("7"); ad.setRsd("r7"); ad.setShowMode(mode); ad.setOpenType(open); ad.setSlotPosition("1");
		// nanoTime gives each ad a picture url no earlier test has cached.
		ad.setTitle("Title"); ad.setPicture(base + "res/p" + System.nanoTime() + "_320x50.png"); ad.setUrl(base + "res/page.zip");
		return ad;
	}

	@Test
	public void bannerIsShownRefreshedAndClosed() throws Exception {
		AdServerStub.setKind(1, "rich");
		AdView view = new AdView(activity);
		view.setCloseable(true);
		show(view);
		// present follows success: the ad is received first, then shown.
		await(() -> calls.contains("present"));
		assertEquals(List.of("success", "present"), calls);
		assertTrue(view.getChildAt(0) instanceof RichAdView);
		assertEquals(1, AdServerStub.requests("req").get(0).adType);
		await(() -> AdServerStub.requests("shw").size() == 1);
		assertEquals("101", AdServerStub.requests("shw").get(0).query.get("adid"));

		AdServerStub.setKind(1, "gif"); // the next turn of the schedule
		// Runs one refresh turn by hand on its own thread instead of waiting out the interval.
		Thread t = new Thread(new AdShowRunnable(view, new BannerAd(activity, view.getBannerSize()), view.getAdHandler()));
		t.start();
		t.join();
		await(() -> calls.contains("switch"));
		ImageAdContainer gif = (ImageAdContainer) view.getChildAt(0);
		assertTrue(gif.getChildAt(0) instanceof GifImageView);

		// The close button is the container's second child, after the GIF.
		Button close = (Button) gif.getChildAt(1);
		close.performClick();
		assertEquals(0, view.getChildCount());
		assertEquals(View.GONE, view.getVisibility());
		assertEquals("dismiss", calls.get(calls.size() - 1));
	}

	@Test
	@Config(qualifiers = "w500dp-h900dp")
	public void sizeAndIntervalRules() throws Exception {
		AdView view = new AdView(activity);
		view.setBannerSize(AdViewSize.SIZE_728X90);
		// 728x90 falls back to 468x60 on this 500 dp wide screen.
		assertEquals("468S60", view.getBannerSize());
		view.setBannerSize(AdViewSize.FIT_SCREEN);
		// FIT_SCREEN takes the screen width, 500, with a height of 78.
		assertEquals("500S78", view.getBannerSize());
		// Each pair is set value, expected value: 0 and 5 become 20, 20 and up stay, a negative
		// value is kept.
		int[][] intervals = {{0, 20}, {5, 20}, {20, 20}, {-9, -9}, {45, 45}};
		for (int[] i : intervals) {
			view.setIntervalTime(i[0]);
			assertEquals(i[1], view.getIntervalTime(activity));
		}
		// a host layout (the example's): size SIZE_320X50, closeable true, intervalTime 30
		AdView fromXml = (AdView) LayoutInflater.from(activity).inflate(R.layout.activity_example, null).findViewById(R.id.banner);
		assertEquals("320S50", fromXml.getBannerSize());
		assertEquals(30, fromXml.getIntervalTime(activity));
		// closeable is private, so it is read by reflection.
		assertTrue((Boolean) ReflectionHelpers.getField(fromXml, "closeable"));
	}

	@Test
	public void renderChoiceByModeSingleLineAndCloseable() {
		AdView view = new AdView(activity);
		view.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
		// The renderer is set by hand, so renderAdInfo works without a loaded ad.
		ReflectionHelpers.setField(view, "renderer", new BannerContainer(activity, view));
		view.setCloseable(true);
		// Per the assertions, show mode 1 gives a rich view, 2 an image, 3 a web page.
		view.renderAdInfo(slot("1", "web:x"));
		assertTrue(view.getChildAt(0) instanceof RichAdView);
		assertTrue(last((ViewGroup) view.getChildAt(0)) instanceof Button);
		view.setCloseable(false);
		view.renderAdInfo(slot("2", "web:x"));
		assertTrue(view.getChildAt(0) instanceof ImageAdContainer);
		assertFalse(last((ViewGroup) view.getChildAt(0)) instanceof Button);
		SlotAdInfo web = slot("3", "web:x");
		web.setUrl(base + "res/landing.html");
		view.renderAdInfo(web); // shown once its page has loaded
		WebView page = (WebView) ReflectionHelpers.getField(ReflectionHelpers.getField(view, "renderer"), "webView");
		assertEquals(base + "res/landing.html", shadowOf(page).getLastLoadedUrl());
		// A mode 3 ad appears only once its page has loaded, so onPageFinished is called by hand
		// and the main looper run on.
		shadowOf(page).getWebViewClient().onPageFinished(page, base + "res/landing.html");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(page, ((ViewGroup) view.getChildAt(0)).getChildAt(0));
		// singleLine holds a String, so the text "true" is set.
		ReflectionHelpers.setField(view, "singleLine", "true");
		view.renderAdInfo(slot("2", "web:x"));
		assertTrue(view.getChildAt(0) instanceof TextBannerView);

		ApkAdInfo app = new ApkAdInfo();
		app.setId("5"); app.setRsd("r5"); app.setSmode("0"); app.setMoreApp("2"); app.setAppName("App");
		ReflectionHelpers.setField(view, "singleLine", null);
		view.renderAdData(app);
		cn.ralrinor.android.ad.view.BannerAdView appView = (cn.ralrinor.android.ad.view.BannerAdView) view.getChildAt(0);
		assertTrue(find(appView, Button.class).size() == 1); // the "more" button
		app.setMoreApp(null); // no extra data: the plain layout
		view.renderAdData(app);
		assertTrue(view.getChildAt(0) != appView && find(view.getChildAt(0), Button.class).isEmpty());

		// An empty show mode hides the view.
		view.renderAdInfo(slot("", "web:x"));
		assertEquals(View.GONE, view.getVisibility());
	}

	@Test
	public void clickActsByOpenUrlKind() throws Exception {
		// Each row: open url, expected intent action, expected url extra; wal: loses its prefix
		// and gets action E.
		String[][] kinds = {{"web:http://h/p", "A", "web:http://h/p"}, {"scr:http://h/s", "A", "scr:http://h/s"},
				{"wal:http://h/w", "E", "http://h/w"}};
		RelativeLayout container = new RelativeLayout(activity);
		for (String[] k : kinds) {
			new AdClickHandler(activity, container, slot("1", k[0]), 0, null).onClick(container);
			Intent i = shadowOf(activity.getApplication()).getNextStartedActivity();
			assertEquals(k[1], i.getAction());
			assertEquals(AdActivity.class.getName(), i.getComponent().getClassName());
			assertEquals(k[2], i.getStringExtra("url"));
			assertEquals("7", i.getStringExtra("adid"));
		}
		// Three clicks give three events, each of type 1.
		await(() -> AdServerStub.requests("evt").size() == 3);
		assertEquals("1", AdServerStub.requests("evt").get(0).query.get("type"));

		// CALL_PHONE is granted so the tel: click starts an activity with the number.
		shadowOf(activity.getApplication()).grantPermissions("android.permission.CALL_PHONE");
		new AdClickHandler(activity, container, slot("1", "tel:123"), 0, null).onClick(container);
		assertEquals("tel:123", shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
		new AdClickHandler(activity, container, slot("1", "dow:http://h.com/get"), 3, null).onClick(container);
		assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the download confirmation, for a url without extension

		SlotAdInfo confirm = slot("1", "web:http://h/p");
		// Click mode 2 first shows a ButtonOverlay: its button opens the ad, a tap on the overlay
		// itself removes it.
		new AdClickHandler(activity, container, confirm, 2, null).onClick(container);
		assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
		ButtonOverlay overlay = (ButtonOverlay) container.getChildAt(0);
		overlay.getButton().performClick();
		assertEquals("A", shadowOf(activity.getApplication()).getNextStartedActivity().getAction());
		overlay.performClick();
		assertEquals(0, container.getChildCount());

		// Opens AdActivity straight from an intent built like the one BaseWebViewClient starts.
		Intent a = new Intent(activity, AdActivity.class).setAction("A").putExtra("url", "web:" + base + "res/landing.html")
				.putExtra("rsd", "r7").putExtra("adid", "7");
		Activity page = Robolectric.buildActivity(AdActivity.class, a).setup().get();
		List<View> webs = find(page.getWindow().getDecorView(), WebView.class);
		assertEquals(base + "res/landing.html", shadowOf((WebView) webs.get(0)).getLastLoadedUrl());
		assertTrue(page.findViewById(101) != null); // the toolbar
	}

	@Test
	public void modelsValidAndReadyByKind() {
		SlotAdInfo noId = slot("1", "web:x");
		noId.setId("");
		SlotAdInfo noTitle = slot("1", "web:x");
		noTitle.setTitle("");
		SlotAdInfo noPicture = slot("2", "web:x");
		noPicture.setPicture("");
		SlotAdInfo noUrl = slot("3", "web:x");
		noUrl.setUrl("");
		// Each ad lacks one field its mode needs.
		for (SlotAdInfo bad : new SlotAdInfo[] {noId, noTitle, noPicture, noUrl}) assertFalse(bad.isValid(activity));

		SlotAdInfo rich = slot("1", "web:x");
		rich.setImage(base + "res/i" + System.nanoTime() + "_10x10.png");
		SlotAdInfo image = slot("2", "web:x");
		SlotAdInfo zip = slot("3", "web:x");
		zip.setUrl(base + "res/" + System.nanoTime() + "icon.zip");
		BannerAd loader = new BannerAd(activity);
		for (SlotAdInfo ad : new SlotAdInfo[] {rich, image, zip}) {
			assertTrue(ad.isValid(activity));
			assertFalse(ad.isReady(activity)); // nothing cached yet
			loader.cacheAdByType(activity, ad);
		}
		assertTrue(rich.isReady(activity));
		assertTrue(image.isReady(activity));
		assertFalse(zip.isReady(activity)); // a .zip without .html
		zip.setUrl(base + "res/" + System.nanoTime() + "page.zip");
		loader.cacheAdByType(activity, zip);
		assertTrue(zip.isReady(activity));

		ApkAdInfo app = new ApkAdInfo();
		app.setId("5"); app.setRsd("r5"); app.setAppName("App");
		assertFalse(app.isValid(activity)); // no down
		app.setDown(base + "res/a.apk");
		app.setIcon(base + "res/a" + System.nanoTime() + "_10x10.png");
		assertTrue(app.isValid(activity));
		assertFalse(app.isReady(activity));
		loader.cacheAdByType(activity, app);
		assertTrue(app.isReady(activity));
	}

	/**
	 * The last child, where the close button goes when there is one.
	 */
	static View last(ViewGroup g) {
		return g.getChildAt(g.getChildCount() - 1);
	}

	/**
	 * All views of cls in v's tree, v included, depth first.
	 */
	static List<View> find(View v, Class<?> cls) {
		List<View> out = new ArrayList<>();
		if (cls.isInstance(v)) out.add(v);
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(find(((ViewGroup) v).getChildAt(i), cls));
		return out;
	}
}
