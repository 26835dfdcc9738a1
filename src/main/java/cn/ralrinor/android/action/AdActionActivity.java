/*
 * Runs one advertising action chosen by the single-letter action of its launching intent, reading
 * parameters such as url, rsd and adid from the intent extras. onCreate dispatches on the letter
 * to InstallHelper, ApkUtils or AduuUtils, and several letters finish the activity at once. Later
 * lifecycle callbacks reuse the stored action and intent: onRestart, onStop and onDestroy close or
 * clean up per letter, and onActivityResult completes the image flow of action K by forwarding the
 * chosen picture to another activity. Exceptions in these paths are swallowed, mostly by
 * finishing.
 */
package cn.ralrinor.android.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Button;

import cn.ralrinor.android.ads.InstallHelper;
import cn.ralrinor.android.config.AdActivityLocator;
import cn.ralrinor.android.install.InstallListener;
import cn.ralrinor.android.model.BaseAdInfo;
import cn.ralrinor.android.receiver.PackageReceiver;
import cn.ralrinor.android.util.AdJsBridge;
import cn.ralrinor.android.util.AduuUtils;
import cn.ralrinor.android.util.ApkUtils;
import cn.ralrinor.android.util.FileUtils;
import cn.ralrinor.android.util.Logger;

import java.io.File;

public class AdActionActivity extends Activity {
	/**
	 * Set to this activity in onCreate; ActionClickListener reads it through package access.
	 */
	Context context = null;
	private Handler handler = null;
	private InstallHelper installHelper;

	private PackageReceiver receiver = null;
	private Intent intent = null;
	private String action = null;
	private String photoFileName;
	private InstallListener cpaListener;

	public AdActionActivity() {
		super();
	}

	/**
	 * Builds an explicit intent whose target class comes from AdActivityLocator, so callers need
	 * not name this class; the caller adds the action and extras.
	 */
	public static Intent createIntent(Context context) {
		return new Intent(context, AdActivityLocator.getAdActivity());
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			this.handler = new Handler();
			this.context = this;
			this.intent = this.getIntent();
			// The action letter selects the branch below and is kept so later callbacks can repeat
			// the choice.
			this.action = intent.getAction();

			installHelper = new InstallHelper(context);
			if (TextUtils.isEmpty(action)) {
				finish();
			}
			// finish() only marks the activity to close, so execution still reaches this chain; a
			// null action throws here and the catch below finishes.
			if (action.equals("D")) {
				String address = intent.getExtras().getString("url");
				installHelper.showBottomWebView(address);
			} else if (action.equals("A")) {
				String address = intent.getExtras().getString("url");
				int nr = intent.getExtras().getInt("nr", 0);
				BaseAdInfo adInfo = new BaseAdInfo();
				
				adInfo.setRsd(intent.getExtras().getString("rsd"));
				adInfo.setId(intent.getExtras().getString("adid"));
				
				// substring(4) drops the first four characters of url, e.g. "abcdefg" becomes
				// "efg"; a url shorter than four characters throws and the catch finishes the
				// activity.
				installHelper.showProgressWebView(adInfo ,address.substring(4), nr);
			} else if (action.equals("B")) {
				BaseAdInfo adInfo = new BaseAdInfo();
				adInfo.setRsd(intent.getExtras().getString("rsd"));
				adInfo.setId(intent.getExtras().getString("adid"));
				// Starts install or download at once and closes; url is cut by the same four
				// characters.
				ApkUtils.startInstallOrDownload(this, adInfo, intent.getExtras().getString("url").substring(4));
				finish();
			} else if (action.equals("C")) {
				AduuUtils.callPhone(this, intent.getExtras().getString("url").substring(4));
				finish();
			} else if (action.equals("J")) {
				
			} else if (action.equals("F")) {
				// The listener arrives serialized in the extras; the receiver built from it and
				// the shared AdJsBridge web view is unregistered in onDestroy.
				cpaListener = (InstallListener) intent.getSerializableExtra("cpaListener");
				receiver = new PackageReceiver(this.handler, AdJsBridge.webView, cpaListener);
				installHelper.installApk(AdJsBridge.webView,intent,handler,receiver,cpaListener);
			} else if (action.equals("E")) {
				String address = intent.getExtras().getString("url");
				installHelper.showLoadingWebView(address);
			} else if (action.equals("K")) {
				// The timestamp name is kept in a field because onActivityResult uses it to locate
				// the cached file for request code 0.
				photoFileName = System.currentTimeMillis() + ".jpg";
				installHelper.showImageSourceDialog(context, photoFileName);
				Logger.debugLog("onActivityResult",photoFileName+"");
			} else if (action.equals("L")) {
				finish();
			} else {
				Button button = new Button(context);
				button.setOnClickListener(new ActionClickListener(this));
			}
		} catch (Exception e) {
			finish();
		}
	}

	protected void onRestart() {
		super.onRestart();
		// Restarting after a stop closes the activity for actions F and K, and for an empty
		// action.
		if (action.equals("F")) {
			finish();
		}

		if (action.equals("K")) {
			finish();
		}
		if (TextUtils.isEmpty(action)) {
			finish();
		}
	}

	protected void onStart() {
		super.onStart();

	}

	protected void onStop() {
		super.onStop();

		try {
			if (action.equals("G")) {

			}
			// Action J does nothing in onCreate; the activity stays open until it is stopped, then
			// finishes.
			if (action.equals("J")) {
				finish();
			}
			if (TextUtils.isEmpty(action)) {
				finish();
			}
		} catch (Exception e) {
		}
	}

	public void onDestroy() {
		super.onDestroy();

		try {
			if (action.equals("F")) {
				try {
					// Unregisters the receiver from onCreate, then reads the package name from the
					// cached APK named by the file extra to check whether it is installed.
					unregisterReceiver(this.receiver);
					File downloadFile = FileUtils.getCacheFile(
							this,
							intent.getExtras().getString("file"));
					String packageName = (String) ApkUtils.getApkInfo(this,
							downloadFile).get("packageName");
					boolean packageSetupStatus = ApkUtils.isPackageInstalled(
							context, packageName);

					BaseAdInfo adInfo = new BaseAdInfo();
					adInfo.setId(intent.getExtras().getString("adId"));
					adInfo.setRsd(intent.getExtras().getString("rsd"));

					// When the package is still not installed at teardown, the listener is told
					// through onOpenRequested with the ad's id and rsd.
					if (!packageSetupStatus && cpaListener != null) {
						cpaListener.onOpenRequested(context, adInfo);
					}
				} catch (Exception e) {
				}
			}
			if (action.equals("E")) {
			
			}
		} catch (Exception e) {
		}
	}

	public void finish() {
		super.finish();
	}

	/**
	 * Back is consumed in onKeyDown and acted on here, so a back press finishes the activity
	 * instead of taking the default path.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.debugLog("onActivityResult", resultCode + "");
		try {
			// Only action K expects a result; any other action closes as soon as a result comes
			// back.
			if (!action.equals("K")) {
				finish();
				return;
			}

			if (resultCode != RESULT_OK)
				return;
			Uri getImageUri = null;
			// Request code 1 takes the picked image's URI from the result data; code 0 points at
			// the cached file named by photoFileName. Any other code leaves the URI null, and it
			// is still sent as the stream extra.
			if (requestCode == 1) {
				getImageUri = data.getData();
				Logger.debugLog("onActivityResult", getImageUri.getPathSegments().toString());
			}
			if (requestCode == 0) {
				File file = FileUtils.getCacheFile(this,photoFileName);
				getImageUri = Uri.fromFile(file);
				Logger.debugLog("onActivityResult", FileUtils.getCacheFile(this,photoFileName).toURI().toString());
			}
			String strIntent = intent.getExtras().getString("strIntent");
			String text = intent.getExtras().getString("text");
			String bkg = intent.getExtras().getString("bkg");
			String type = intent.getExtras().getString("type");
			String classname = intent.getExtras().getString("classname");
			// bkg and classname name the target package and class; without both the result is
			// dropped and the activity stays open.
			if (TextUtils.isEmpty(bkg) || TextUtils.isEmpty(classname)) {
				return;
			}
			Logger.warn("ddddddddddddddddddd",text + strIntent + bkg + type + classname);
			Intent it = new Intent(strIntent);
			it.setType(type);
			it.putExtra(Intent.EXTRA_TEXT, text);
			it.putExtra(Intent.EXTRA_STREAM, getImageUri);
			it.setClassName(bkg, classname);
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The target is resolved first; one that exists but is not exported is not started and
			// this activity finishes. If nothing resolves, startActivity still runs and its
			// failure lands in the catch.
			ResolveInfo resolved = getPackageManager().resolveActivity(it, 0);
			if (resolved != null && resolved.activityInfo != null
					&& !resolved.activityInfo.exported) {
				finish();
				return;
			}
			startActivity(it);
		} catch (Exception e) {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Swallowing the back key-down leaves the press to onKeyUp, which finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
