package cn.ralrinor.android.floatad;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.WindowManager;

import cn.ralrinor.android.AdListener;
import cn.ralrinor.android.InterstitialSize;
import cn.ralrinor.android.ad.loader.InterstitialAdLoader;
import cn.ralrinor.android.ads.AdConfigLoader;
import cn.ralrinor.android.floatad.gif.FloatAdView;
import cn.ralrinor.android.model.AdItem;
import cn.ralrinor.android.util.AduuUtils;
import cn.ralrinor.android.util.ApkUtils;
import cn.ralrinor.android.util.DeviceInfo;
import cn.ralrinor.android.util.Logger;
import cn.ralrinor.android.util.SdkChecker;

import java.util.Hashtable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 悬浮广告位类
 * 
 */
public class AdFloatViewManager {
	
	private int floatX = -1;
	private int floatY = -1;
	
	/**
	 * 定时状态 false:关闭了定时广告
	 */
	private boolean enabled;
	
	/**
	 * 请求广告间隔
	 */
	private int periodSeconds;

	/**
	 * 当前显示广告 true:广告已显示或显示中
	 */
	private boolean adShowing = false;
	
	private FloatAdView floatView;

	/**
	 * 广告尺寸
	 */
	String adSize;
	
	/**
	 * 当前手机的state，是否为亮屏状态，true:是亮屏
	 */
	boolean screenOn;
	/**
	 * Service Stoped flag
	 */
	static boolean serviceStopped;
	/**
	 * ScheduledExecutorService
	 */
	ScheduledExecutorService executor;
	/**
	 * 广告事件同步标志 true：事件已同步过
	 */
	boolean eventSynced;
	/**
	 * 广告事件同步任务
	 */
	SyncEventTask syncEventTask;
	/**
	 * 上下文，请使用context.getApplicationContext()，以免内存泄漏
	 */
	Context context;
	/**
	 * 广告事件接收器
	 */
	private AdEventReceiver eventReceiver;
	/**
	 * 安装包事件接收器
	 */
	private PackageEventReceiver packageReceiver;

	AdConfigLoader adPreloader;

	InterstitialAdLoader adStore;
	// 待安装广告 {包名:广告信息}
	private static Hashtable pendingInstalls;
	/**
	 * 广告监听
	 */
	private AdListener adListener;
	/**
	 * 此属性记录 广告控制器的单例对象
	 */
	private static AdFloatViewManager instance = null;
	/**
	 * 此属性记录 广告的下载任务
	 */
	Hashtable downloads;
	/**
	 * 此属性记录 广告控制器 是否完成初始化
	 */
	boolean initialized;
	
	/**
	 * PowerManager
	 */
	PowerManager powerManager;
	
	/**
     * 返回广告尺寸参数
     */
    private static String getSizeParam(Context context, InterstitialSize adSize) {
        String result = "300S250";
        try {
            switch (adSize) {
                case SIZE_300X250:
                	result = "300S250";
                	break;
                case SIZE_600X500:
                	result = "600S500";
                	break;
                case FULL_SCREEN:
                    result = DeviceInfo.getScreenWidth(context) + "S"
                            + DeviceInfo.getScreenHeight(context);
                    break;
                default:
                	result = "300S250";
                	break;
            }
        } catch (Exception ignored) {
        }
        return result;
    }
    
    /**
	 * 构造方法
	 */
	private AdFloatViewManager() {
		executor = Executors.newScheduledThreadPool(2);
		notificationId = 100000;
		pendingInstalls = new Hashtable(5);
	}
    
	/**
	 * 通知管理器(notificationId：通知的id; notificationManager：通知栏管理)
	 */
	int notificationId;
	NotificationManager notificationManager;
	
	/**
	 * 获取广告控制器
	 * 
	 * @return 广告控制器
	 */
	public static synchronized AdFloatViewManager getInstance() {
		if (instance == null) {
			instance = new AdFloatViewManager();
		}
		return instance;
	}
	
	public void setAdFloatViewLocation( int x, int y ){
		floatX = x;
		floatY = y;
		if ( floatView != null ) {
			floatView.setAdLocation( x,y );
		}
	}
	
	public void enable( boolean enabled ){
		this.enabled = enabled;
		if ( floatView != null ) {
			floatView.setAutoRefresh( enabled );
		}
	}
	
	/**
	 * 获取待安装广告
	 */
	final Hashtable getPendingInstalls() {
		return AdFloatViewManager.pendingInstalls;
	}

	/**
	 * 关闭广告方法
	 * @param ctx
	 */
	public void removeAdFloatView( Context ctx ) {
		WindowManager windowMgr = (WindowManager) ctx.getApplicationContext().getApplicationContext().getSystemService( Context.WINDOW_SERVICE );
		try {
			adShowing = false;
			stopService();
			if ( floatView != null ) {
				floatView.destroy();
				windowMgr.removeView( floatView );
			}	
		} catch (Exception e) {
			Logger.logException("", "removeAdFloatView", e );
		} finally {
			instance = null;
			Logger.debugLog( "", "removeAdFloatView----------->" );
		}
	}
	
	/**
	 * 获取间隔时间
	 * @return 间隔的时间
	 */
	protected int getPeriod(){
	       return (periodSeconds >= 30) ? periodSeconds : 30;
	}
	
	/**
	 * 显示广告位
	 * @param ctx 上下文
	 * @param listener 广告监听
	 * @param adSizes 广告尺寸
	 * @throws IllegalArgumentException
	 */
	public void showAdFloatView( Context ctx, AdListener listener, InterstitialSize adSizes ) {
		Logger.error( "", "AdFloatViewManager--------------showAdFloatView" );
		/**检验Activity 和 AndroidManifest.xml */
		if ( ctx != null && SdkChecker.checkActivity( ctx ) ) {
			/**检验权限*/
			if ( AduuUtils.hasPermission( ctx, "android.permission.SYSTEM_ALERT_WINDOW" ) ) {
				if( context != null ){
					/**初始化context*/
					context = null;
				}
				
				if( adListener != null ){
					/**初始化adListener*/
					adListener = null;
				}
				
				/**获取广告尺寸*/
				adSize = getSizeParam( ctx, adSizes );
				/**获取应用ApplicationContext*/
				context = ctx.getApplicationContext();
				/**初始化AdListener*/
				adListener = listener;
				/**是否屏幕打开*/
				screenOn = true;
				
				/**广告显示 */
				enabled = true;
				
				if (eventReceiver == null) {
					AdJsBridge jsBridge = new AdJsBridge( context );
					jsBridge.asc( null, null );
					jsBridge.asc( null, null, false );					
					
					eventReceiver = new AdEventReceiver( this );
					IntentFilter evtFilter = new IntentFilter();
					evtFilter.addAction("cn.ralrinor.adsdk.event");
					evtFilter.addAction("cn.ralrinor.adsdk.showad");
					evtFilter.addAction("cn.ralrinor.adsdk.download");
					evtFilter.addAction(Intent.ACTION_SCREEN_OFF);
					evtFilter.addAction(Intent.ACTION_USER_PRESENT);
					// only senders holding the app's own signature permission reach it, not other apps
					context.registerReceiver(eventReceiver, evtFilter, context.getPackageName() + ".permission.ADSDK_EVENT", null);
					// 安装包事件接收器
					packageReceiver = new PackageEventReceiver(this);
					IntentFilter pkgFilter = new IntentFilter();
					pkgFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
					pkgFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
					pkgFilter.addDataScheme("package");
					context.registerReceiver(packageReceiver, pkgFilter);
					// 获取电源管理器对象
					powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
					Logger.error("", "AdFloatViewManager--------------registerReceiver" );
					// 启动定时器
					startService(context);
				}
			} else {
				throw new IllegalArgumentException( "can't found The android.permission.SYSTEM_ALERT_WINDOW in AndroidManifest.xml." );
			}
		} else {
			throw new IllegalArgumentException( "can't found The cn.ralrinor.android.floatad.AdSpotActivity in AndroidManifest.xml." );
		}
	}

	/**
     * 此方法 显示广告
     * 
     * @param adItem
     *            广告信息
     */
    void showAd(AdItem adItem) {
    	Logger.debugLog("", "AdFloatViewManager--------------showAd-" + adShowing);
		if (!adShowing) {
            int index = adSize.indexOf('S');
            int widthPx = 300;
            int heightPx = 250;
            if (index != -1) {
                widthPx = parseIntOrDefault(adSize.substring(0, index), 300);
                heightPx = parseIntOrDefault(adSize.substring(index + 1), 250);
            }
            
			Logger.debugLog( "", widthPx + "<---------showAd------------>" + heightPx );
			
			floatView = FloatAdView.getInstance( context, adItem,adListener, widthPx, heightPx, floatX, floatY );
			
			floatView.setAutoRefresh( enabled );
		
    		adShowing = true;
        }
    }

    private int parseIntOrDefault(String s, int defaultValue) {
        int result = defaultValue;
        try {
            result = Integer.parseInt(s);
        } catch (Exception ignored) {
        }
        return result;
    }
    
	/**
	 * 启动广告定时服务
	 * @param context 上下文环境
	 */
	private void startService(Context context) {
		Logger.debugLog("", "startAdService----------->" + "period=" + getPeriod());
		adPreloader = new AdConfigLoader(context);
		serviceStopped = false;
		if (getPeriod() == -9) {
			executor.schedule(new PullAdTask(this), 0, TimeUnit.SECONDS);
		} else {
			executor.scheduleAtFixedRate(new PullAdTask(this), 0, getPeriod(),TimeUnit.SECONDS);
		}
	}

	/**
	 * 停止广告定时服务
	 */
	private void stopService() {
		if (executor != null) {
			serviceStopped = true;
			executor.shutdown();
		}
		if (eventReceiver != null && context != null) {
			context.unregisterReceiver(eventReceiver);
			eventReceiver = null;
		}
		if (packageReceiver != null && context != null) {
			context.unregisterReceiver(packageReceiver);
			packageReceiver = null;
		}

		Logger.error("ADUU","stopAdService----------->" + "end");
	}

	/**
	 * 广告监听
	 * @param event 触发动作
	 * @param err 错误类型
	 */
	void notifyListener(int event, int err) {
		if (adListener != null) {
			switch (event) {
			case 0:
				adListener.onReceiveSuccess();
				break;
			case 1:
				adListener.onReceiveFail(err);
				break;
			case 2:
				adListener.onPresentScreen();
				break;
			case 3:
				adListener.onDismissScreen();
				break;
			case 4:
				adListener.onAdSwitch();
				break;
			default:
				break;
			}
		}
	}
	
    /**
     * 标识apk是否已安装
     * 
     * @param adItem
     */
    final boolean isAppInstalled(AdItem adItem) {
        boolean installed = false;
        String pkg = adItem.getAppPackage();
        if (!TextUtils.isEmpty(pkg)) {
            int vcode = -1;
            try {
                vcode = Integer.parseInt(adItem.getAppVersionCode());
            } catch (Exception ignored) {
            }
            String ver = adItem.getAppVersionName();
            if (!TextUtils.isEmpty(ver) && vcode != -1) {
                installed = ApkUtils.isSameVersionInstalled(context, pkg.trim(), vcode,
                        ver.trim());
            } else {
                installed = ApkUtils.isPackageInstalled(context, pkg.trim());
            }
        }
        return installed;
    }
}
