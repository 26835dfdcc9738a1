/*
 * Builds a footer that holds a transparent, gray load-more text button. The button spans the width
 * with 20dp side margins, inside a RelativeLayout with 10dp of space above and below.
 * getLoadMoreButton lets a caller attach the click handler or change the text.
 */
package cn.ralrinor.android.appwall.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.ralrinor.android.util.AduuUtils;

public class LoadMoreButtonContainer extends LinearLayout {

	RelativeLayout buttonContainer;
	Button loadMoreButton;
	
	RelativeLayout.LayoutParams containerParams;
	RelativeLayout.LayoutParams buttonParams;
	
	public LoadMoreButtonContainer(Context context){
		super(context);
		
		buttonContainer = new RelativeLayout(context);
		containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// These margins give the button 10dp of space above and below inside the footer.
		containerParams.topMargin = AduuUtils.dpToPx(context, 10);
		containerParams.bottomMargin = AduuUtils.dpToPx(context, 10);
		
		this.addView(buttonContainer, containerParams);
		
		loadMoreButton = new Button(context);
		// A transparent background makes the button look like plain centered text rather than a
		// raised control.
		loadMoreButton.setBackgroundColor(Color.TRANSPARENT);
		loadMoreButton.setTextSize(18);
		loadMoreButton.setTextColor(Color.GRAY);
		loadMoreButton.setText("加载更多");
		loadMoreButton.setGravity(Gravity.CENTER);
		buttonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		buttonParams.leftMargin = AduuUtils.dpToPx(context, 20);
		buttonParams.rightMargin = AduuUtils.dpToPx(context, 20);
		
		buttonContainer.addView(loadMoreButton, buttonParams);
		
	}
	
	public Button getLoadMoreButton(){
		return this.loadMoreButton;
	}
}
