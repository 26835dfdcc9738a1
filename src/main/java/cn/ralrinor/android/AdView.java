/*
 * A RelativeLayout banner that fetches and rotates ads on its own single-thread scheduler.
 * Construction schedules an AdInitRunnable. When the window becomes visible and the SDK checks
 * pass, an AdShowRunnable is scheduled once or at a fixed delay, and the AdViewHandler routes each
 * result to renderAdInfo or renderAdData. When the window is hidden, the scheduler is shut down
 * and a dismiss event is sent if an ad view is present. Sizes are strings of the form widthSheight
 * in dp, such as "320S50".
 */
package cn.ralrinor.android;

import android.content.Context;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import cn.ralrinor.android.action2.AdLauncher;
import cn.ralrinor.android.ad.loader.BannerAd;
import cn.ralrinor.android.ad.loader.BannerContainer;
import cn.ralrinor.android.ads.AdEvent;
import cn.ralrinor.android.ads.AdEventDispatcher;
import cn.ralrinor.android.config.AdConfig;
import cn.ralrinor.android.model.ApkAdInfo;
import cn.ralrinor.android.model.SlotAdInfo;
import cn.ralrinor.android.util.AduuUtils;
import cn.ralrinor.android.util.DeviceInfo;
import cn.ralrinor.android.util.Logger;
import cn.ralrinor.android.util.SdkChecker;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Banner广告View
 *
 */
public class AdView  extends RelativeLayout{

	/**
	 * Passed as the location argument to the renderer's non-closeable show methods.
	 */
	static final int V_LOCATION = 1;

	Context context;
	AdListener listener;

	/**
	 * Kept as a widthSheight string in dp and passed to each BannerAd created for showing.
	 */
	String bannerSize = "320S50";
	private String textColor;
	private String backgroundColor;
	private String backgroundTransparent;
	/**
	 * Raw value in seconds. getIntervalTime normalizes and overwrites it before use.
	 */
	private int intervalTime;
	private int changeMode;
	private String singleLine;
	private boolean closeable;

	//-9 means no auto change the ad,>20s means change ad in the interval time,the default time is 20s
	private final int noIntervalValue = -9;
	private AdViewHandler handler;
	/**
	 * Shut down and set to null when the window is hidden, then recreated on the next VISIBLE
	 * notification, because a shut-down executor rejects new tasks.
	 */
	private ScheduledExecutorService scheduler;
	/**
	 * Recreated on every window visibility change. The render methods use it, so it must be set
	 * before the handler delivers an ad. If it is null, the exception is caught and nothing is
	 * drawn.
	 */
	private BannerContainer renderer;
	/**
	 * Filled lazily by AdShowRunnable the first time it checks the screen state.
	 */
	PowerManager powerManager;

	/**
	 * The code-only constructor leaves every attribute at its default: closeable false, singleLine
	 * null, intervalTime 0 (read as 20), changeMode 0, and size "320S50".
	 */
	public AdView(Context context) {
		super(context);
		try {
			this.context=context;
			scheduler = Executors.newSingleThreadScheduledExecutor();
			handler = new AdViewHandler(this);
			removeAllViews();

			BannerAd request = new BannerAd(this.context);
			scheduler.schedule(new AdInitRunnable(this, request), 0, TimeUnit.SECONDS);
		} catch (Exception ex){}
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		try {
			this.context = context;
			removeAllViews();
			// Attributes are read from the app's own resource namespace, built from the package
			// name. AdViewSize.valueOf throws for an unknown size name. The catch then skips the
			// later reads, so intervalTime and changeMode stay 0.
			try {
				if(attrs!=null){
					String schema = "http://schemas.android.com/apk/res/";
					StringBuilder sb = new StringBuilder();
					sb.append(schema).append(context.getPackageName());
					singleLine = attrs.getAttributeValue(sb.toString(), "singleLine");
					closeable = attrs.getAttributeBooleanValue(sb.toString(), "closeable", true);
					textColor = attrs.getAttributeValue(sb.toString(), "textColor");
					backgroundColor = attrs.getAttributeValue(sb.toString(), "backgroundColor");
					backgroundTransparent = attrs.getAttributeValue(sb.toString(), "backgroundTransparent");
					// A missing "size" attribute keeps the default "320S50".
					String sizestr=attrs.getAttributeValue(sb.toString(), "size");
					if (sizestr != null)
						bannerSize = getSizeString(context, AdViewSize.valueOf(sizestr));
					intervalTime = attrs.getAttributeIntValue(sb.toString(), "intervalTime", 20);
					changeMode = attrs.getAttributeIntValue(sb.toString(), "changeMode", 0);
				}
			} catch (Exception ex){}
			scheduler = Executors.newSingleThreadScheduledExecutor();
			handler = new AdViewHandler(this);

			BannerAd request=new BannerAd(this.context);
			scheduler.schedule(new AdInitRunnable(this, request), 0, TimeUnit.SECONDS);
		} catch (Exception ex){}
	}

	/**
	 * Accepts only the three standard sizes; any other string gives "320S50". A size that is too
	 * wide steps down to the largest standard one that fits the screen width in dp. For example,
	 * with a 400dp screen, "728S90" gives "320S50"; with a 500dp screen it gives "468S60".
	 */
	private String resolveBannerSize( Context context, final String bannerSize ) {
		try {
			if (!bannerSize.equals("320S50") && !bannerSize.equals("728S90") && !bannerSize.equals("468S60")) {
				return  "320S50";
			}

			int realBannerWidth = 320;
			final int convertDp = AduuUtils.pxToDp(
					context,
					DeviceInfo.getScreenWidth(context) );

			// If the width part does not parse, the width stays 320, which fits almost any screen.
			try{
				final String[] size = bannerSize.split( "S" );
				realBannerWidth = Integer.parseInt( size[0] );
			}catch(Exception ex){
				//use default width
			}

			if( realBannerWidth <= convertDp ){
				return bannerSize;
			}

			if( realBannerWidth == 468 ){
				if( convertDp >= 320 ){
					return "320S50";
				}
			}else if( realBannerWidth == 728 ){
				if( convertDp >= 468 ){
					return "468S60";
				}else if( convertDp >= 320 ){
					return "320S50";
				}
			}

			// Also reached when the screen is under 320dp wide. The smallest size is returned even
			// though it does not fit.
			return "320S50";

		} catch (Exception ex){}

		return "320S50";
	}

	@Override
	protected void onWindowVisibilityChanged(final int visibility){
		try {
			super.onWindowVisibilityChanged(visibility);
			renderer = new BannerContainer(context,this);
			Logger.info("onWindowVisibilityChanged", new StringBuilder().append("visibility:").append(visibility).toString());

			final Context context = this.context;
			// Showing requires both the SDK check and AdConfig.isShowNotify(). If either fails,
			// neither scheduling nor shutdown happens.
			if(SdkChecker.checkSdk(context)) {
				if(AdConfig.isShowNotify())
				{
					if (visibility == VISIBLE) {
						if (scheduler == null) {
							scheduler = Executors.newSingleThreadScheduledExecutor();
						}
						// -9 shows once. Any other value, normalized to at least 20, repeats every
						// that many seconds, starting at once. Each VISIBLE notification adds a
						// new task to the current scheduler.
						int intervalTime = getIntervalTime(context);
						if (intervalTime == noIntervalValue) {
							scheduler.schedule(new AdShowRunnable(this, new BannerAd(context, bannerSize), handler), 0, TimeUnit.SECONDS);
						} else
							scheduler.scheduleWithFixedDelay(new AdShowRunnable(this, new BannerAd(context, bannerSize), handler), 0, this.getIntervalTime(context), TimeUnit.SECONDS);
					} else {
						if (scheduler != null) {
							// shutdownNow also cancels the pending periodic task and interrupts a
							// running one.
							scheduler.shutdownNow();
							scheduler = null;
						}
						// The dismiss event is only sent when some ad view has been added.
						if (getChildCount() > 0) {
							AdEventDispatcher.dispatchEvent(this.listener, AdEvent.onDismissScreen);
						}
					}
				}
			}
		} catch (Exception ex){}
	}

	/**
	 * An empty show mode hides the whole view; only mode "0" with singleLine not "true" renders
	 * a banner.
	 */
	void renderAdData(final ApkAdInfo data) {
		try {
			final String mode = data.getSmode();
			if( mode == null || mode.length() == 0 ){
				setVisibility( View.GONE );
				return;
			}

			// Children are cleared only when more than one exists, so a single existing child is
			// left in place.
			if (getChildCount() > 1) {
				removeAllViews();
			}
			// closeable chooses the variant with a close button. Otherwise the fixed V_LOCATION
			// variant is used.
			if(closeable){
				if("0".equals(mode) && !("true".equals(singleLine)))
					renderer.showBannerAd(data);
			}else{
				if("0".equals(mode) && !("true".equals(singleLine)))
					renderer.showBannerAdView(data,V_LOCATION);
			}

			// Runs for any non-empty mode, even when no banner was drawn, for example for mode "1"
			// or when singleLine is "true".
			AdLauncher.showAd(context, data);
		} catch (Exception ex){}
	}

	/**
	 * Chooses how to draw a slot ad. When singleLine is "true", an app ad is drawn if the title is
	 * non-empty, whatever the mode. Otherwise mode "1" draws rich, "2" text and "3" web. Any other
	 * mode draws nothing but still reaches AdLauncher.showAd.
	 */
	void renderAdInfo(SlotAdInfo data) {
		try {
			final String mode = data.getShowMode();
			if( mode == null || mode.length() == 0 ){
				setVisibility( View.GONE );
				return;
			}

			Logger.debugLog("JSON", new StringBuilder().append("----------").append(getChildCount()).toString());
			if ("true".equals(singleLine)){
				// An empty title returns before AdLauncher.showAd, unlike an unmatched mode.
				if (TextUtils.isEmpty(data.getTitle()))
					return;
				if (getChildCount() > 1) {
					removeAllViews();
				}
				if (closeable)
					renderer.showAppAd(data);
				if (!closeable)
					renderer.showAppAdView(data,V_LOCATION);
			}
			else{
				if (getChildCount() > 1) {
					removeAllViews();
				}
				if(closeable){
					if("1".equals(mode) && !("true".equals(singleLine)))
						renderer.showRichAd(data);

					if("2".equals(mode) && !("true".equals(singleLine)))
						renderer.showTextAd(data);

					if("3".equals(mode) && !("true".equals(singleLine)))
						renderer.showWebAd(data);
				}else{
					if("1".equals(mode) && !("true".equals(singleLine)))
						renderer.showRichAdView(data,V_LOCATION);

					if("2".equals(mode) && !("true".equals(singleLine)))
						renderer.showTextAdView(data,V_LOCATION);

					if("3".equals(mode) && !("true".equals(singleLine)))
						renderer.showWebAdView(data,V_LOCATION);
				}
			}

			AdLauncher.showAd(context, data);
		} catch (Exception ex){}
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		try {
			super.onWindowFocusChanged(hasWindowFocus);
			Logger.info("onWindowFocusChanged", new StringBuilder().append("recv msg,visibility:").append(hasWindowFocus).toString());
		} catch (Exception ex){}
	}

	@Override
	public void setVisibility(int visibility) {
		try {
			super.setVisibility(visibility);
			Logger.info("onWindowFocusChanged", new StringBuilder().append("recv msg,setVisibility:").append(visibility).toString());
		} catch (Exception ex){}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		try {
			super.onScrollChanged(l, t, oldl, oldt);
		} catch (Exception ex){}
	}

	/**
	 * Checks whether the view is out of sight. A (0,0) position or an unmeasured size counts as on
	 * screen. Horizontally, a third of the width is used as slack. For example, on a 1080-wide
	 * screen, a 300-wide view at x=1000 gives 1000+100 > 1080, so it is off screen; at x=-120 it
	 * gives -20 < 0, also off screen.
	 */
	final boolean isOffScreen() {
		int[] location = new int[2];
		this.getLocationInWindow(location);

		if (location[0] == 0 && location[1] == 0)
			return false;

		int width = this.getMeasuredWidth();
		int height = this.getMeasuredHeight();

		if(width <= 0 || height <= 0 )
			return false;

		final Context context = this.context;
		int screenWidth = DeviceInfo.getScreenWidth(context);
		int screenHeight = DeviceInfo.getScreenHeight(context);

		if( location[0] + (width / 3) < 0 ){
			return true;
		}

		if( location[0] > screenWidth ){
			return true;
		}

		if( location[1] < 0 ){
			return true;
		}

		if( location[1] > screenHeight ){
			return true;
		}

		if( location[0] + (width / 3) > screenWidth ){
			return true;
		}

		// A view that is VISIBLE itself but not shown has a hidden ancestor or is not attached.
		if( !isShown() ){
			if(this.getVisibility() == View.VISIBLE)
				return true;
		}

		return false;
	}

	/**
	 * Ad View监听器
	 */
	public void setAdViewListener(AdListener adViewListener)
	{
		this.listener = adViewListener;
	}

	/**
	 * 获取Ad View监听
	 */
	public AdListener getAdViewListener(){
		return listener;
	}

	/**
	 * 设置字体颜色
	 */
	public void setTextColor(int textColor) {
		// Stored as unpadded lowercase hex of the ARGB int, for example 0xFFFF0000 becomes
		// "#ffff0000" and 0xFF becomes "#ff".
		this.textColor = "#"+Integer.toHexString(textColor);
	}

	/**
	 * 设置背景颜色
	 */
	@Override
	public void setBackgroundColor(int backgroundColor) {
		// Only records the string for the ad renderer. The superclass method is not called, so the
		// view's own background is unchanged.
		this.backgroundColor = "#"+Integer.toHexString(backgroundColor);
	}

	/**
	 * 设置透明度
	 */
	public void setBackgroundTransparent(int backgroundTransparent) {
		this.backgroundTransparent = String.valueOf(backgroundTransparent);
	}

	public AdViewHandler getAdHandler() {
		return handler;
	}

	/**
	 * 获取字体颜色
	 */
	public String getTextColor() {
		return textColor;
	}

	/**
	 * 获取背景颜色
	 */
	public String getBackgroundColor() {
		return backgroundColor;
	}

	/**
	 * 获取透明度
	 */
	public String getBackgroundTransparent() {
		return backgroundTransparent;
	}

	/**
	 * 设置是否有关闭按钮
	 */
	public void setCloseable(boolean closeable) {
		this.closeable = closeable;
	}

	/**
	 * 设置Ad View显示尺寸
	 */
	public void setBannerSize(AdViewSize adViewSize) {
		// Uses the stored context, so the screen size is measured at call time.
		this.bannerSize = getSizeString(this.context, adViewSize);
	}

	/**
	 * 获取Ad View显示尺寸
	 */
	public String getBannerSize(){
		return bannerSize;
	}

	/**
	 * 设置Ad View广告切换时间,单位为秒,如果为-9则表示不切换广告
	 */
	public void setIntervalTime(int intervalTime) {
		this.intervalTime = intervalTime;
	}

	/**
	 * 获取Ad View广告切换时间
	 */
	public int getIntervalTime(Context context){
		// Normalizes the stored value and returns it. 0 and anything up to 20, including negatives
		// other than -9, become 20. -9 stays -9 and larger values are kept. For example, 5 becomes
		// 20, -3 becomes 20 and 45 stays 45.
		try {
			if(this.intervalTime == 0){
				this.intervalTime = 20;
			}
			if(this.intervalTime == -9) {
				intervalTime = -9;
			}
			else if(this.intervalTime <= 20 && this.intervalTime != -9)
			{
				intervalTime = 20;
			}
			return this.intervalTime;
		} catch (Exception ex){}
		return 30;
	}

	/**
	 * 设置Banner广告展现模式(0-3)
	 */
	public void setChangeMode(int changeMode) {
		this.changeMode = changeMode;
	}

	/**
	 * 获取Banner广告展现模式
	 * @return 0/1/2/3
	 */
	public int getChangeMode() {
		// Logs at error level on every call. Values outside 0..3 read as 0, for example 5 gives 0.
		Logger.error("adView", new StringBuilder().append("change_mode--").append(this.changeMode).toString());
		if(this.changeMode < 0 || this.changeMode > 3){
			return 0;
		}
		return this.changeMode;
	}

	/**
	 * FIT_SCREEN uses the shorter screen side in dp and scales the height by 50/320. For example,
	 * 360 gives 360*50/320 = 56, so "360S56". The fixed sizes go through resolveBannerSize. A zero
	 * side or any exception gives "320S50".
	 */
	private String getSizeString(final Context context,final AdViewSize adViewSize){
		String ret = "320S50";
		try {
			final int screenWidth = AduuUtils.pxToDp(context, DeviceInfo.getScreenWidth(context));
			final int screenHeight = AduuUtils.pxToDp(context, DeviceInfo.getScreenHeight(context));

			Logger.debugLog("getSize", new StringBuilder().append(screenWidth).append("----").append(screenHeight).toString());
			switch (adViewSize) {
				case FIT_SCREEN: {
					int screenSide = screenWidth - screenHeight < 0 ? screenWidth
							: screenHeight;
					if (screenSide == 0)
						return "320S50";

					ret = new StringBuilder().append(screenSide).append("S")
							.append(screenSide * 50 / 320).toString();
					break;
				}
				case SIZE_320X50: {
					ret = resolveBannerSize( context, "320S50" );
					break;
				}
				case SIZE_728X90: {
					ret = resolveBannerSize( context, "728S90" );
					break;
				}
				case SIZE_468X60: {
					ret = resolveBannerSize( context, "468S60" );
					break;
				}
			}
		} catch (Exception ex){}
		return ret;
	}
}
