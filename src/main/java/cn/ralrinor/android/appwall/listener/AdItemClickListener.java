/*
 * Handles a tap on an ad in a list bound to an AdItemGroup: it reports event 1 for the tapped ad,
 * then starts the download or install when the app's package is empty or not on the device, or
 * launches the app when it is installed.
 */
package cn.ralrinor.android.appwall.listener;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import cn.ralrinor.android.AdListener;
import cn.ralrinor.android.action2.AdLauncher;
import cn.ralrinor.android.ad.click.ClickCallbackManager;
import cn.ralrinor.android.model.AdItemGroup;
import cn.ralrinor.android.util.ApkUtils;
import cn.ralrinor.android.util.AduuUtils;

public class AdItemClickListener implements OnItemClickListener {

	Context context;
	AdItemGroup data;
	AdListener listener;
	
	public AdItemClickListener(Context context, AdItemGroup data,AdListener listener) {
		this.context = context;
		this.data = data;
		this.listener = listener;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long id) {
		try {
			// pos indexes data.getItems(); an index out of range or any other failure is swallowed
			// by the outer catch, so the tap then does nothing.
			AdLauncher.reportEvent(context, data.getItems().get(pos),1);
			if(TextUtils.isEmpty(data.getItems().get(pos).getPname()) || !ApkUtils.isPackageInstalled(context, data.getItems().get(pos).getPname()+"")){
				if (ClickCallbackManager.getInstance().getCallback() != null) {
					// A registered click callback gets the MD5 of the ad id rather than the id
					// itself.
					ClickCallbackManager.getInstance().getCallback().onClickUrl(AduuUtils.md5(data.getItems().get(pos).getId()) );
				}
				String down = data.getItems().get(pos).getDown();
				if(!TextUtils.isEmpty(down)){
					ApkUtils.startInstallOrDownload(context, data.getItems().get(pos), down);
				}
			}
			if(!TextUtils.isEmpty(data.getItems().get(pos).getPname()) && ApkUtils.isPackageInstalled(context, data.getItems().get(pos).getPname()+"")){
				try {
					ApkUtils.launchApp(context, data.getItems().get(pos).getPname());
				} catch (Exception e) {}
			}
		} catch (Exception e) {}
	}

}
