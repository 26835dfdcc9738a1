/*
 * Builds the placeholder shown when there is nothing to list. An icon sits centered above a fixed
 * no-data message, both inside an inner RelativeLayout pushed 100dp down from the top. Callers
 * change the image or text through getIcon and getMessage.
 */
package cn.ralrinor.android.appwall.widget.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralrinor.android.util.AduuUtils;

public class EmptyView extends RelativeLayout {
	
	ImageView icon;
	TextView message;
	
	RelativeLayout content;
	
	RelativeLayout.LayoutParams contentParams;
	RelativeLayout.LayoutParams iconParams;
	RelativeLayout.LayoutParams messageParams;

	public EmptyView(Context context) {
		super(context);
		
		content = new RelativeLayout(context);
		contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		contentParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The inner content is placed 100dp below the top edge rather than centered vertically.
		contentParams.topMargin = AduuUtils.dpToPx(context, 100);
		
		icon = new ImageView(context);
		// The message's BELOW rule refers to this id; it only has to be unique among the children
		// of content.
		icon.setId(101);
		iconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		content.addView(icon, iconParams);
		
		message = new TextView(context);
		message.setText("抱歉!暂无数据");
		message.setTextSize(18);
		messageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		messageParams.addRule(RelativeLayout.BELOW, icon.getId());
		messageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		messageParams.topMargin = AduuUtils.dpToPx(context, 10);
		content.addView(message, messageParams);
		
		this.addView(content, contentParams);
	}
	
	public TextView getMessage(){
		return this.message;
	}
	
	public ImageView getIcon(){
		return this.icon;
	}

}
