/*
 * Builds, once in the constructor, a full-size black layer drawn at alpha 100 inside this layout,
 * and puts a bold white button with a black text shadow on that layer's right edge, vertically
 * centred. The button is a child of the inner layer, not of this view. No text or listener is set
 * here, so callers reach the button through getButton().
 */
package cn.ralrinor.android.ad.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.ralrinor.android.appwall.theme.Backgrounds;
import cn.ralrinor.android.util.AduuUtils;

/**
 * A semi-transparent black overlay filling the hosting view, with a button
 * aligned to its right edge and centered vertically.
 */
public class ButtonOverlay extends RelativeLayout {
	
	/**
	 * Inner full-size layer. It carries the dimmed background and is the button's direct parent.
	 */
	private RelativeLayout overlay = null;
	private Button button = null;
	private Context context = null;
	
	public Button getButton(){
		return button;
	}
	
	public ButtonOverlay(Context context){
		super(context);
		this.context = context;
		buildLayout();
	}
	
	private void buildLayout(){
		overlay=new RelativeLayout(context);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT
			,ViewGroup.LayoutParams.MATCH_PARENT);				
		overlay.setBackgroundColor(Color.BLACK);
		// Alpha runs 0 to 255, so 100 leaves the black about 39 percent opaque.
		overlay.getBackground().setAlpha(100);	
		addView(overlay,lp);
		
		button=new Button(context);	
		button.setBackgroundDrawable(Backgrounds.getDownloadButtonBackground(context));
		button.setPadding(AduuUtils.dpToPx(context,20), 0, AduuUtils.dpToPx(context,20), 0);
		
        RelativeLayout.LayoutParams lp0=new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
        lp0.addRule( RelativeLayout.ALIGN_PARENT_RIGHT );
        lp0.addRule( RelativeLayout.CENTER_VERTICAL );
        // These margins and the minimum width are raw pixels, while the padding, shadow and height
        // go through dpToPx.
        lp0.bottomMargin = 10;
        lp0.topMargin = 10;
        lp0.rightMargin = 10;
        button.setMinWidth(100);
        overlay.addView(button,lp0);
        button.setTextColor(Color.WHITE);
        button.setTextSize(18f);        
        TextPaint tp = button.getPaint();
        tp.setShadowLayer(AduuUtils.dpToPx(
				context, 2), AduuUtils.dpToPx(
				context, 1), AduuUtils.dpToPx(
				context, 1), Color.BLACK);
        tp.setFakeBoldText(true);
        // addView attached lp0 to the button, so this reads back the same attached params and
        // changes the WRAP_CONTENT height to a fixed 40 dp.
        lp0 = (RelativeLayout.LayoutParams)button.getLayoutParams();
        lp0.height = AduuUtils.dpToPx(context, 40);
	}
}
