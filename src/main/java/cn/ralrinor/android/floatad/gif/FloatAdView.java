/*
 * Draggable floating ad shown in its own system window (TYPE_PHONE) above other apps, held as one
 * shared instance. refreshAdView is the central entry: it parses the cached file paths, adds or
 * repositions the window, and shows a static image with a close button or a GIF. It also enables
 * shake or blow listeners, schedules the move animation and arms a three-minute auto-hide. A tap
 * (touch, shake or handler message 1000) runs handleTap, which hides the view and opens the ad by
 * its click type. The package helpers share touchState, handler, hideTask, adInfo and animEngine
 * with this class, and ads that arrive during a drag wait in pendingAds.
 */
package cn.ralrinor.android.floatad.gif;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.ralrinor.android.AdActivity;
import cn.ralrinor.android.AdListener;
import cn.ralrinor.android.BorderType;
import cn.ralrinor.android.ads.AdConfigLoader;
import cn.ralrinor.android.floatad.anim.AnimEngine;
import cn.ralrinor.android.floatad.monitor.BlowListener;
import cn.ralrinor.android.floatad.monitor.ShakeListener;
import cn.ralrinor.android.model.AdItem;
import cn.ralrinor.android.model.AdItemLite;
import cn.ralrinor.android.model.AdItemSimple;
import cn.ralrinor.android.util.AdInstallHelper;
import cn.ralrinor.android.util.AduuUtils;
import cn.ralrinor.android.util.BitmapLoader;
import cn.ralrinor.android.util.FileUtils;
import cn.ralrinor.android.util.Logger;

import java.io.File;
import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.Random;

public class FloatAdView extends RelativeLayout {

	private WindowManager windowManager = null;
	WindowManager.LayoutParams layoutParams = null;

	/**
	 * Set once by getInstance and cleared only by destroy.
	 */
	private static FloatAdView instance = null;

	private float density;

	private RelativeLayout.LayoutParams closeButtonParams;

	/**
	 * screen size
	 */
	private int screenWidth;
	/**
	 * Read again from the display on each setAdLocation; onTouchEvent uses screenWidth to decide
	 * the release side.
	 */
	private int screenHeight;
	/**
	 * touch coordinates
	 */
	private float downRawX;
	private float downRawY;
	private float rawX;
	private float rawY;
	/**
	 * Touch offsets inside the view at ACTION_DOWN, subtracted while dragging so the view keeps
	 * its place under the finger.
	 */
	private float touchOffsetY;
	private float touchOffsetX;
	/**
	 * position
	 */
	private int xPercent;
	/**
	 * Requested position as percentages of the screen size; values outside 0 to 100 mean a random
	 * position.
	 */
	private int yPercent;
	/**
	 * Found by reflection in addToWindow, or 0 if that fails; subtracted from raw y coordinates.
	 */
	private int statusBarHeight;
	private ImageView adImageView;
	private GifView gifView;
	private String basePath;
	private String extraFilePath;
	private String mainFilePath;
	private String fallbackFilePath;
	private FloatAdReceiver showReceiver;
	
	/**
	 * Static queue of ads that arrived during a drag. It is reassigned on each construction and
	 * emptied by handleTap.
	 */
	public static LinkedList pendingAds;
	AnimEngine animEngine;
	private ShakeListener shakeListener;
	private BlowListener blowListenerThread;
	private AdConfigLoader urlResolver;
	private Button closeButton;
	private AdListener adListener;
	/**
	 * 1 after ACTION_DOWN, 2 during ACTION_MOVE, 3 after ACTION_UP; helper classes read it, and
	 * only 2 counts as moving.
	 */
	int touchState;

	private int localWidth;
	/**
	 * Passed as width and height to showLocalHtml5 for click type 4.
	 */
	private int localHeight;


	Context context;

	/** ad detail info */
	AdItem adInfo;
	Handler handler = new FloatAdMessageHandler(this);
	AutoHideTask hideTask;
	
	/**
	 * Set by handleTap so later touches fall through to the default handling; refreshAdView clears
	 * it for the next ad.
	 */
	private boolean dismissed;

	boolean autoRefresh;

	/**
	 * The arguments are used only on the first call; later calls return the existing view
	 * unchanged.
	 */
	public static FloatAdView getInstance(final Context c, final AdItem ad, final AdListener listener, final int w, final int h, final int x, final int y) {
		if (instance == null) {
			instance = new FloatAdView(c, ad, listener, w, h, x, y);
		}
		return instance;
	}

	private FloatAdView(final Context context, final AdItem adItem, final AdListener listener, final int w, final int h, final int x, final int y) {
		super(context.getApplicationContext());
		// The constructor runs refreshAdView last, so the receiver, shake listener and position
		// fields must be set before it; that call also adds the window.
		pendingAds = new LinkedList();
		windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		this.context = context.getApplicationContext();
		adInfo = adItem;
		adListener = listener;
		localWidth = w;
		localHeight = h;
		urlResolver = new AdConfigLoader(this.context);
		showReceiver = new FloatAdReceiver(this);
		getContext().registerReceiver(showReceiver, new IntentFilter("cn.ralrinor.adsdk.showad"), getContext().getPackageName() + ".permission.ADSDK_EVENT", null);
		shakeListener = new ShakeListener(this.context);
		shakeListener.setListener(new FloatAdDismissCallback(this));
		xPercent = x;
		yPercent = y;
		autoRefresh = true;
		refreshAdView(adInfo, true);
	}

	/**
	 * Must run before any show method, because those write layoutParams width and height.
	 */
	private void addToWindow() {
		// create layout params
		layoutParams = new WindowManager.LayoutParams();
		layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		layoutParams.format = PixelFormat.RGBA_8888;
		// Not focusable and not touch-modal, so touches outside this small window still reach the
		// app behind it.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		density = context.getResources().getDisplayMetrics().density;
		Class<?> c = null;
		Object obj = null;
		Field field = null;
		int resId = 0;
		try {
			// Reads the platform's internal status_bar_height dimension id by reflection; any
			// failure leaves the height at 0.
			c = Class.forName("com.android.internal.R$dimen");
			obj = c.newInstance();
			field = c.getField("status_bar_height");
			resId = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(resId);
		} catch (Exception e) {
			statusBarHeight = 0;
		}

		// The window is added first, since setAdLocation calls updateViewLayout, which needs an
		// attached view.
		windowManager.addView(this, layoutParams);
		setAdLocation(xPercent, yPercent);
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		if (dismissed) {
			return super.onTouchEvent(event);
		}
		rawX = event.getRawX();
		// Raw y is shifted by the status bar height before it is used as a window offset.
		rawY = event.getRawY() - statusBarHeight;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				Logger.debugLog("", "onTouchEvent------------DOWN");
				touchState = 0x1;
				// Pressing swaps in the GIF from the fallback path as the pressed image.
				onTouchDown();
				touchOffsetX = event.getX();
				touchOffsetY = event.getY();
				downRawX = rawX;
				downRawY = rawY;
				break;

			case MotionEvent.ACTION_MOVE:
				Logger.debugLog("", "onTouchEvent------------MOVE");
				touchState = 0x2;
				updateWindowPosition();
				break;

			case MotionEvent.ACTION_UP:
				Logger.debugLog("", "onTouchEvent------------UP");
				touchState = 0x3;
				// A release within 10 px on both axes counts as a tap: moving 6 px right and 4 px
				// down is a tap, 15 px right is a drag.
				final float dx = Math.abs(rawX - downRawX);
				final float dy = Math.abs(rawY - downRawY);
				if (dx < 10 && dy < 10) {
					handleTap();
					// Returns before the pending ad check; handleTap has already emptied the
					// queue.
					return true;
				}
				// Both sides restore the main ad image through showAdImage after the pressed GIF.
				if (rawX > screenWidth / 2) {
					rawX = screenWidth;
					snapRight();
				} else {
					rawX = 0;
					snapLeft();
				}
				touchOffsetY = 0;
				touchOffsetX = 0;
				// touchState is now 3, so refreshAdView shows the queued ad instead of re-queuing
				// it.
				showNextPendingAd();
				break;
			default:
				break;
		}
		return true;
	}

	private void updateWindowPosition() {
		layoutParams.x = (int) (rawX - touchOffsetX);
		layoutParams.y = (int) (rawY - touchOffsetY);
		try {
			// Failures such as a detached view are ignored so a drag never throws.
			windowManager.updateViewLayout(this, layoutParams);
		} catch (Exception ex) {}
	}

	private void onTouchDown() {
		Logger.debugLog("", "--------------freeDown");
		showGifImage(true, fallbackFilePath);
	}

	private void snapRight() {
		Logger.debugLog("", "sideUpRight-------------->");
		showAdImage(true);
	}

	private void snapLeft() {
		Logger.debugLog("", "sideUpLeft-------------->");
		showAdImage(true);
	}

	public void setAdLocation(final int x, final int y) {
		try {
			xPercent = x;
			yPercent = y;
			screenWidth = windowManager.getDefaultDisplay().getWidth();
			screenHeight = windowManager.getDefaultDisplay().getHeight();
			int random = 0;
			// A percentage maps linearly onto the screen: with a 1080 px wide screen, x = 50 gives
			// layoutParams.x = 540.
			if (x >= 0 && x <= 100) {
				layoutParams.x = (int) (screenWidth * x * 0.01);
			} else {
				// nextInt(100) yields 0 to 99, so a random position never starts at the full width
				// or height.
				random = new Random().nextInt(100);
				layoutParams.x = (int) (screenWidth * random * 0.01);
			}
			if (y >= 0 && y <= 100) {
				layoutParams.y = (int) (screenHeight * y * 0.01);
			} else {
				random = new Random().nextInt(100);
				layoutParams.y = (int) (screenHeight * random * 0.01);
			}
			windowManager.updateViewLayout(this, layoutParams);
		} catch (Exception ex) {
			Logger.logException("", "setAdFloatViewLocation", ex);
		}
	}

	public void setAutoRefresh(final boolean autoRefresh) {
		this.autoRefresh = autoRefresh;
	}

	public boolean isMoving() {
		if (touchState == 0x2) {
			return true;
		}
		return false;
	}

	/**
	 * Shows only the head of the queue; the rest wait for later drag releases.
	 */
	private void showNextPendingAd() {
		if (pendingAds.size() > 0) {
			final AdItem ad = (AdItem) pendingAds.get(0);
			if (ad != null) {
				refreshAdView(ad, true);
				pendingAds.remove(0);
			}
		}
	}

	private void stopBlowListener() {
		if (blowListenerThread != null) {
			blowListenerThread.setStopped(true);
			blowListenerThread = null;
		}
	}

	void refreshAdView(final AdItem adItem, final boolean anim) {
		Logger.debugLog("", "------------>refreshAdView");
		// During a drag the ad is queued and shown from onTouchEvent on release.
		if (isMoving()) {
			pendingAds.add(adItem);
			return;
		}
		adInfo = null;
		adInfo = adItem;
		// Cancelling first leaves at most one auto-hide timer pending, because a new one is posted
		// at the end.
		if (hideTask != null) {
			handler.removeCallbacks(hideTask);
		}
		if (getVisibility() == View.GONE) {
			setVisibility(View.VISIBLE);
		}
		if (adListener != null && anim) {
			adListener.onAdSwitch();
		}
		if (animEngine != null) {
			animEngine.stop();
		}
		dismissed = false;
		// Clearing the paths makes fetchFilePaths parse the new ad's cache URL, since it only runs
		// while mainFilePath is null.
		fallbackFilePath = null;
		mainFilePath = null;
		fetchFilePaths();
		// The first call adds the window; later calls only reposition it.
		if (layoutParams == null) {
			addToWindow();
		} else {
			setAdLocation(xPercent, yPercent);
		}
		showAdImage(anim);
		updateListeners();
		Logger.debugLog("", "sendEmptyMessageDelayed------------------>");
		if (autoRefresh) {
			// Message 0 reaches FloatAdMessageHandler, which starts the move animation 1.5 s after
			// the ad appears.
			handler.sendEmptyMessageDelayed(0, 1500);
		}
		if (hideTask == null) {
			hideTask = new AutoHideTask(this);
		}
		// Three minutes (180000 ms) after each refresh the ad hides itself unless a drag is in
		// progress.
		handler.postDelayed(hideTask, 60 * 3 * 1000);
	}

	private void updateListeners() {
		// Each character of ow enables a trigger: '3' the blow listener, '2' the shake listener,
		// so "23" enables both. Empty disables both.
		final String ow = adInfo.getOw();
		if (!TextUtils.isEmpty(ow)) {
			if (ow.indexOf('3') == -1) {
				stopBlowListener();
			} else {
				boolean start = true;
				// A still-running blow thread is kept rather than started twice.
				if (blowListenerThread != null) {
					if (blowListenerThread.isAlive()) {
						start = false;
					}
				}
				if (start) {
					Logger.error("", "BlowListener------------>start");
					blowListenerThread = null;
					blowListenerThread = new BlowListener(handler, context);
					blowListenerThread.start();
				}
			}
			if (ow.indexOf('2') == -1) {
				shakeListener.stop();
			} else {
				shakeListener.start();
			}
		} else {
			stopBlowListener();
			shakeListener.stop();
		}
	}

	/**
	 * The cache URL is a comma list: base path, main file, fallback file and an optional extra
	 * file, each file joined to the base. For example "/d/,a.png,b.gif" gives main "/d/a.png" and
	 * fallback "/d/b.gif". With fewer than three parts the array access throws; with exactly
	 * three, extraFilePath keeps its earlier value.
	 */
	private void fetchFilePaths() {
		if (mainFilePath == null && adInfo != null) {
			final String cacheUrl = adInfo.getCacheUrl();
			Logger.error("", "fetchFilePath-------------->" + cacheUrl);
			final String[] files = cacheUrl.split(",");
			basePath = files[0];
			mainFilePath = files[0] + files[1];
			fallbackFilePath = files[0] + files[2];
			if (files.length >= 4) {
				extraFilePath = files[0] + files[3];
			}
		}
	}

	/**
	 * A main file that exists as a regular file is shown as a static image; otherwise the fallback
	 * path is shown as a GIF. An empty main path shows nothing.
	 */
	public void showAdImage(final boolean anim) {
		if (!TextUtils.isEmpty(mainFilePath)) {
			final File primary = new File(mainFilePath);
			if (primary.isFile()) {
				showSimpleImage(anim, primary);
			} else {
				showGifImage(anim, fallbackFilePath);
			}
		}
	}

	/**
	 * Shows basePath plus fileName, choosing GifView for a ".gif" extension in any letter case and
	 * a bitmap otherwise. A missing file or a name with no dot changes nothing.
	 */
	public void switchImage(final String fileName) {
		if (basePath != null && fileName != null) {
			final StringBuffer buf = new StringBuffer(basePath.length() + fileName.length());
			buf.append(basePath).append(fileName);
			final File imageFile = new File(buf.toString());
			Logger.debugLog("", "switchImage--------->" + buf.toString());
			if (imageFile.isFile()) {
				final int start = fileName.lastIndexOf('.');
				if (start != -1) {
					final String ext = fileName.substring(start + 1);
					Logger.debugLog("", "switchImage------>" + ext);
					if ("gif".equalsIgnoreCase(ext)) {
						showGifImage(true, imageFile.getAbsolutePath());
					} else {
						showSimpleImage(true, imageFile);
					}
				}
			}
		}
	}

	public boolean isStopped() {
		return dismissed;
	}

	/**
	 * Zero until addToWindow has run.
	 */
	public float getDensity() {
		return density;
	}

	public String getExtraFilePath() {
		return extraFilePath;
	}

	/**
	 * The button is created once and re-added after each removeAllViews. Its 20 dp side is
	 * rounded: density 2.0 gives 40.5, stored as 40 px.
	 */
	private void addCloseButton() {
		if (closeButton == null) {
			closeButton = new Button(context);
			closeButton.setOnClickListener(new FloatAdClickListener(this));
			closeButtonParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			closeButtonParams.height = (int) (20 * density + 0.5f);
			closeButtonParams.width = (int) (20 * density + 0.5f);
			closeButton.setBackgroundDrawable(new BitmapDrawable(BitmapLoader.loadBitmap(context, "aduu_res/exit.png", true)));
		}
		try {
			// Errors when adding the button are ignored so the image still shows.
			addView(closeButton, closeButtonParams);
		} catch (Exception ex) {}
	}

	private void showSimpleImage(final boolean anim, final File pic) {
		final Bitmap bitmap = BitmapLoader.decodeFileBitmap(context, pic);
		Logger.debugLog("", "showSimpleImage------------->" + (bitmap == null) + "\t" + pic.getAbsolutePath());
		// A bitmap that fails to decode leaves the current views and window size unchanged.
		if (bitmap != null) {
			if (adImageView == null) {
				adImageView = new ImageView(this.context);
				adImageView.setVisibility(View.VISIBLE);
				adImageView.setImageBitmap(bitmap);
			} else {
				final Bitmap oldBmp = adImageView.getDrawingCache();
				if (oldBmp != null) {
					oldBmp.recycle();
				}
				adImageView.setVisibility(View.VISIBLE);
				adImageView.setImageBitmap(bitmap);
			}
			// Window size is the bitmap size divided by 1.5, converted with dpToPx, plus 10 px to
			// fit the top and right margins below.
			layoutParams.width = AduuUtils.dpToPx(getContext(), bitmap.getWidth() / 1.5f) + 10;
			layoutParams.height = AduuUtils.dpToPx(getContext(), bitmap.getHeight() / 1.5f) + 10;

			Logger.debugLog("", "density--------------->" + density);
			Logger.debugLog("", layoutParams.width + "-----------" + "showSimpleImage" + "-----------" + layoutParams.height);
			// Everything is removed and re-added so the image and close button are the only
			// children, with the button overlapping the top-right corner.
			removeAllViews();
			adImageView.setPadding(0, 10, 10, 0);
			final RelativeLayout.LayoutParams adviewParams = new LayoutParams(layoutParams.width, layoutParams.height);
			adviewParams.topMargin = 10;
			adviewParams.rightMargin = 10;
			addView(adImageView, adviewParams);
			addCloseButton();
			// The window is resized only when anim is true; otherwise the new size waits for the
			// next layout update.
			if (anim) {
				if (windowManager != null) {
					windowManager.updateViewLayout(this, layoutParams);
					invalidate();
				}
			}
		}
	}

	/**
	 * Each call builds a new GifView sized to the movie plus 10 px. No close button is added in
	 * GIF mode.
	 */
	private void showGifImage(final boolean anim, final String picPath) {
		if (null != adImageView) {
			adImageView.setVisibility(View.GONE);
		}
		removeAllViews();
		invalidate();
		if (null != gifView) {
			gifView.clearFocus();
			gifView = null;
		}
		gifView = new GifView(this.context, picPath);
		int width = 0;
		int height = 0;
		width = gifView.getMovieWidth() + 10;
		height = gifView.getMovieHeight() + 10;
		Logger.debugLog("", width + "<------getLayoutParams 1------->" + height);
		layoutParams.width = width;
		layoutParams.height = height;
		Logger.debugLog("", layoutParams.width + "<------getLayoutParams 2------->" + layoutParams.height);
		final RelativeLayout.LayoutParams adviewParams = new LayoutParams(width, height);
		adviewParams.topMargin = 10;
		adviewParams.rightMargin = 10;
		addView(gifView, adviewParams);

		if (anim) {
			if (windowManager != null) {
				windowManager.updateViewLayout(this, layoutParams);
				invalidate();
			}
		}
	}

	/**
	 * For "dow:" the file name after the last '/' is looked up in aduucache on external storage,
	 * so a path ending "/game.apk" checks "aduucache/game.apk". A valid archive is opened;
	 * otherwise a download broadcast carries rsd, the link and the ad id.
	 */
	private void showAdDetails() {
		recordEvent(1);
		String redirect = adInfo.getOpenType();
		Logger.debugLog("", "showAdDetailsForCommon----------------->" + redirect);
		if (redirect != null && redirect.startsWith("dow:")) {
			redirect = redirect.substring(4);
			Logger.debugLog("", "showAdDetailsForCommon---------->" + redirect);
			final String pkg = redirect.substring(redirect.lastIndexOf('/') + 1);
			final File apk = new File(Environment.getExternalStorageDirectory(), "aduucache/" + pkg);
			if (apk.isFile() && FileUtils.isValidArchive(this.context, apk.getAbsolutePath())) {
				FileUtils.openFile(this.context, apk);
			} else {
				final Intent it = new Intent();
				it.setAction("cn.ralrinor.adsdk.download");
				it.putExtra("cn.ralrinor.adsdk.download", adInfo.getRsd());
				it.putExtra("cn.ralrinor.adsdk.event", redirect);
				it.putExtra("cn.ralrinor.adsdk.showad", adInfo.getId());
				this.context.sendBroadcast(it);
			}
		} else if (redirect != null && redirect.startsWith("tel:")) {
			// For "tel:" the number after the prefix is dialled if non-empty; any other open type
			// goes through AdLauncher.launchAd.
			redirect = redirect.substring(4);
			if (!TextUtils.isEmpty(redirect)) {
				AduuUtils.callPhone(this.context, redirect);
			}
		} else {
			AdLauncher.launchAd(this.context, adInfo);
		}
	}

	/**
	 * An empty url opens the screen mode; otherwise AdActivity loads the given url in HTML5 mode
	 * with nr set to true.
	 */
	private void openInAdActivity(final String url) {
		recordEvent(0);
		final Intent intent = new Intent(this.context, AdActivity.class);
		final AdItemLite ad = new AdItemLite();
		ad.setBg(adInfo.getBg());
		ad.setBp(adInfo.getBp());
		ad.setImage(adInfo.getImage());
		ad.setIcon(adInfo.getIcon());
		ad.setId(adInfo.getId());
		ad.setOpenType(adInfo.getOpenType());
		ad.setP(adInfo.getP());
		ad.setR(adInfo.getR());
		ad.setRsd(adInfo.getRsd());
		ad.setStc(adInfo.getStc());
		ad.setDesc(adInfo.getDesc());
		ad.setTd(adInfo.getTd());
		ad.setSpos(adInfo.getSpos());
		ad.setSmode(adInfo.getSmode());
		ad.setOw(adInfo.getOw());
		ad.setUrl(adInfo.getUrl());
		ad.setPname(adInfo.getAppPackage());
		intent.putExtra("AD", ad);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (TextUtils.isEmpty(url)) {
			intent.setAction("OPEN_SCREEN_MODE_OK_FLOATAD");
		} else {
			intent.putExtra("url", url);
			intent.putExtra("nr", true);
			intent.setAction("OPEN_HTML5_MODE_OK_FloatAd");
		}
		this.context.startActivity(intent);
	}

	/**
	 * The type is 1 from showAdDetails and 0 from openInAdActivity and showLocalHtml5.
	 */
	private void recordEvent(final int type) {
		cn.ralrinor.android.action2.AdLauncher.reportEvent(context, adInfo, type);
	}

	/**
	 * Cancels the auto-hide timer and animation, sets a 500 ms shrink-to-centre animation on the
	 * first child, and removes all children. The finally block stops both listeners even on
	 * failure. The window stays attached and dismissed is not changed here.
	 */
	final void hideSelf() {
		try {
			if (hideTask != null && handler != null) {
				handler.removeCallbacks(hideTask);
			}
			if (animEngine != null) {
				animEngine.stop();
			}
			final View top = getChildAt(0);
			final ScaleAnimation anim = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			anim.setAnimationListener(new FloatAdAnimationListener(this));
			anim.setDuration(500);
			if (top != null) {
				top.setAnimation(anim);
			}
			removeAllViews();
		} catch (Exception e) {
			Logger.logException("", "AdFloatView#hideSelf", e);
		} finally {
			stopBlowListener();
			if (shakeListener != null) {
				shakeListener.stop();
			}
		}
	}

	/**
	 * The size also travels as one string joined by 'S': width 320 and height 480 give "320S480".
	 */
	private void showLocalHtml5(final int x, final int y) {
		recordEvent(0);
		Logger.debugLog("", x + "<--------showLocalHtml5---------->" + y);
		final Intent intent = new Intent(context, AdActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction("I");
		final Bundle bundle = new Bundle();
		final AdItemSimple ad = new AdItemSimple();
		ad.setBg(adInfo.getBg());
		ad.setBp(adInfo.getBp());
		ad.setImage(adInfo.getImage());
		ad.setIcon(adInfo.getIcon());
		ad.setId(adInfo.getId());
		ad.setOpenType(adInfo.getOpenType());
		ad.setP(adInfo.getP());
		ad.setR(adInfo.getR());
		ad.setRsd(adInfo.getRsd());
		ad.setStc(adInfo.getStc());
		ad.setDesc(adInfo.getDesc());
		ad.setTd(adInfo.getTd());
		ad.setSpos(adInfo.getSpos());
		ad.setSmode(adInfo.getSmode());
		ad.setOw(adInfo.getOw());
		ad.setUrl(adInfo.getUrl());
		bundle.putSerializable("AD", ad);
		bundle.putInt("width", x);
		bundle.putInt("height", y);
		bundle.putInt("resId", 0);
		bundle.putString("borderType", BorderType.Black.name());
		bundle.putString("size", x + "S" + y);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * Entered from touch, shake and handler message 1000. The queue is cleared and dismissed set
	 * first, so the hidden view ignores further touches and queued ads are dropped.
	 */
	final void handleTap() {
		if (pendingAds != null && pendingAds.size() > 0) {
			pendingAds.clear();
		}
		dismissed = true;
		hideSelf();
		final int vcode = adInfo.getClickType();
		switch (vcode) {
			case 2:
				final String mode = adInfo.getSmode();
				if (mode != null) {
					if (mode.equals("3") && !TextUtils.isEmpty(adInfo.getUrl())) {
						final String[] htmls = urlResolver.listHtmlFiles(adInfo.getUrl());
						if (htmls != null && htmls.length >= 1 && !TextUtils.isEmpty(htmls[0])) {
							final StringBuffer buf = new StringBuffer(7 + htmls[0].length());
							buf.append("file://").append(htmls[0]);
							openInAdActivity(buf.toString());
						}
					} else if (!TextUtils.isEmpty(adInfo.getP())) {
						openInAdActivity(null);
					}
				}
				break;
			case 4:
				showLocalHtml5(localWidth, localHeight);
				break;
			default:
				showAdDetails();
		}
		// Runs after every click type, whatever was opened.
		addShortcut();
	}

	private void addShortcut() {
		Logger.debugLog("", "addShortcut-------------->begining+");
		try {
			if (adInfo != null) {
				final int size = adInfo.getNeedLauncher();
				// Only a need-launcher value of exactly 1 adds the shortcut, passing extraFilePath
				// and density. Exceptions are logged so a failed shortcut never breaks the tap.
				if (size == 1) {
					final String name = adInfo.getLauncherName();
					final String pkg = adInfo.getPname();
					AdInstallHelper.addShortcut(this.context, name, pkg, extraFilePath, density, false);
				}
			}
		} catch (Exception e) {
			Logger.logException("", "", e);
		}
		Logger.debugLog("", "addShortcut-------------->ended");
	}

	/**
	 * Clearing the static instance lets the next getInstance build a fresh view. The receiver is
	 * unregistered only once, because the field is nulled after.
	 */
	public void destroy() {
		Logger.debugLog("", "destroy-------------->start");
		hideSelf();
		if (showReceiver != null) {
			getContext().unregisterReceiver(showReceiver);
			showReceiver = null;
		}
		if (shakeListener != null) {
			shakeListener.stop();
		}
		windowManager = null;
		instance = null;
		Logger.debugLog("", "destroy-------------->stop");
	}

}
