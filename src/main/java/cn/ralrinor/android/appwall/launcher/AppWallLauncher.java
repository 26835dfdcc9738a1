/*
 * Puts app-wall screens onto the Activity behind the given context: the wall itself, an ad detail
 * page, a full-screen picture gallery, a card and a related-apps page. Each method builds its
 * view, attaches it at full width and swallows any exception, so a context that is not an Activity
 * leaves the screen unchanged and the two view-returning methods give back null.
 */
package cn.ralrinor.android.appwall.launcher;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import cn.ralrinor.android.ad.view.AppWallView;
import cn.ralrinor.android.appwall.AppWallListener;
import cn.ralrinor.android.appwall.adapter.ImageViewerAdapter;
import cn.ralrinor.android.appwall.detail.AppDetailView;
import cn.ralrinor.android.appwall.detail.RelatedAppDetailView;
import cn.ralrinor.android.appwall.model.StringValue;
import cn.ralrinor.android.appwall.view.AppWallData;
import cn.ralrinor.android.appwall.view.GalleryLayout;
import cn.ralrinor.android.model.AdDetailInfo;
import cn.ralrinor.android.model.AdInfo;
import cn.ralrinor.android.model.ApkAdInfo;
import cn.ralrinor.android.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class AppWallLauncher {
	private Context context;

	
	public AppWallLauncher(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Adds the wall on top of the current content instead of replacing it, then tells the listener
	 * the wall is on screen; the listener may be null.
	 */
	public AppWallData showWall(AppWallListener listener, int layoutType) {
		try {
			LayoutParams vp = new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
			AppWallData appWallView = new AppWallData(context,listener,
					layoutType);
			((Activity) context).addContentView(appWallView, vp);

			if (listener != null) {
				listener.onAppWallPresentScreen();
			}
			return appWallView;
		} catch (Exception e) {

		}
		return null;
	}
	
	/**
	 * Unlike showWall, this replaces the whole content with the detail view for the given ad.
	 */
	public AppDetailView showPromo(AdDetailInfo apk) {
		try {
			LayoutParams vp = new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
			AppDetailView detailView = new AppDetailView(context,apk);
			((Activity) context).setContentView(detailView, vp);
			return detailView;
		} catch (Exception e) {

		}
		return null;
	
	}

	/**
	 * Shows the pictures at urlToPic full screen on black, opening at index currentItem; a null
	 * array throws inside the try and nothing is shown.
	 */
	public void showApkList(String[] urlToPic,int currentItem){
		Logger.info("DDD", "DOWNLOAD_APK_MODE_OK......");
		try{
			// Each URL is wrapped in a StringValue, and this one list backs both the GalleryLayout
			// and its adapter.
			List<StringValue> data = new ArrayList<StringValue>();
			for(int i = 0;i<urlToPic.length;i++) {
				data.add(new StringValue(urlToPic[i]));
			}
			 RelativeLayout rl = new RelativeLayout(context);
			 RelativeLayout.LayoutParams vp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
						LayoutParams.FILL_PARENT);
		     rl.setBackgroundColor(Color.BLACK);
			((Activity) context).setContentView(rl,vp);
			 final GalleryLayout galleryLayout = new GalleryLayout(context,data);
			 android.widget.LinearLayout.LayoutParams p=new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.FILL_PARENT,android.widget.LinearLayout.LayoutParams.FILL_PARENT);
			 ImageViewerAdapter adapter = new ImageViewerAdapter(context, data, galleryLayout.gallery);
			 Logger.info("DDDD","--"+urlToPic);
			 galleryLayout.gallery.setAdapter(adapter);
			 galleryLayout.gallery.setSelection(currentItem);
			 rl.addView(galleryLayout, p);
		}catch (Exception e) {
		}
		
	}
	
	
	public void showCard(ApkAdInfo card){
		try {
			// WRAP_CONTENT height, here and in showList, keeps the view only as tall as its
			// content.
			LayoutParams vp = new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			AppWallView appWallView = new AppWallView(context,card);
			((Activity) context).setContentView(appWallView, vp);
		
		} catch (Exception e) {

		}
	
	}
	public void showList(AdInfo apk) {
		try {
			LayoutParams vp = new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			RelatedAppDetailView detailView = new RelatedAppDetailView(context,apk);
			((Activity) context).setContentView(detailView, vp);
		
		} catch (Exception e) {

		}
	
	}
}
