/*
 * Builds a square grid cell that shows an app icon above a one-line title, inside a clickable
 * container with the grid background from Backgrounds. All sizes are written for a 90-unit design
 * and multiplied by a scale taken from the requested height, so the cell grows or shrinks as a
 * whole. Callers fill iconView and titleView directly after construction.
 */
package cn.ralrinor.android.appwall.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralrinor.android.appwall.theme.Backgrounds;
import cn.ralrinor.android.util.AduuUtils;

/**
 * 
 * Small Icon
 *
 */
public class AppIconItem extends RelativeLayout {
  public ImageView iconView;
  public TextView titleView;
  RelativeLayout.LayoutParams iconParams, titleParams;
  RelativeLayout container;
  RelativeLayout.LayoutParams containerParams;
  
  int width = 90;
  int height = 90;
  private float scale;
  
  public AppIconItem(Context context, int width, int height) {
    super(context);
    
    // Any exception ends construction where it happened and is dropped, so the public views may be
    // null or not yet added.
    try {
    this.width = AduuUtils.dpToPx(context, width);
    this.height = AduuUtils.dpToPx(context, height);
    // The scale comes from the converted height only. For example, if dpToPx turns a height of 90
    // into 180, the scale is 2.0, giving 6 px padding, a 170 px container and a 100 px icon.
    this.scale = this.height / 90.0f;
    this.setGravity(Gravity.CENTER);
    this.setPadding( (int) (3*this.scale), (int) (3*this.scale), (int) (3*this.scale), (int) (3*this.scale));
    
    container = new RelativeLayout(context);
    container.setBackgroundDrawable(Backgrounds.getGridViewBackground(context));
    container.setClickable(true);
    containerParams = new RelativeLayout.LayoutParams((int)(85*this.scale), (int)(85*this.scale));
    
    
    iconView = new ImageView(context);
    // The title's BELOW rule refers to this id, so the two must change together.
    iconView.setId(101); //101
    iconParams = new RelativeLayout.LayoutParams((int) (50*this.scale), (int) (50*this.scale));
    iconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    iconParams.topMargin = (int) (10*this.scale);
    
    titleView = new TextView(context);
    titleParams = new RelativeLayout.LayoutParams((int) (80*this.scale), LayoutParams.WRAP_CONTENT);
    titleView.setTextColor(Color.BLACK);
    titleView.setTextSize(AduuUtils.pxToDip(context, 12*this.scale));
    titleView.setMaxLines(1);
    titleView.setGravity(Gravity.CENTER);
    titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    titleParams.addRule(RelativeLayout.BELOW, 101); //101
    titleParams.topMargin = (int) (2*this.scale);
    titleParams.bottomMargin = (int) (5*this.scale);
    
    container.addView(iconView, iconParams);
    container.addView(titleView, titleParams);
    
    this.addView(container, containerParams);
    } catch (Exception e) { }
  }
}
