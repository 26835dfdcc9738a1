/*
 * Builds the large app wall item. A top row holds the icon, a one-line title and a download
 * button; a bottom row holds a "有 N 人正在使用" user count line above a two-line description. Views sit
 * in two RelativeLayouts whose rules refer to each other by the ids 101 to 104, so those ids must
 * stay unique within each container. The constructor only builds the layout, and callers put the
 * app's data into the exposed views.
 */
package cn.ralrinor.android.appwall.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralrinor.android.appwall.theme.Backgrounds;
import cn.ralrinor.android.appwall.theme.ThemeColors;
import cn.ralrinor.android.util.AduuUtils;

/**
 * App wall item view, large format
 *
 */
public class AppItemView extends LinearLayout {
  public ImageView icon;
  public Button downloadButton;
  public TextView title;
  public TextView description;
  public TextView userCount;
  RelativeLayout.LayoutParams iconParams, buttonParams, titleParams, descriptionParams, userCountParams;
  LinearLayout topRow, bottomRow;
  LinearLayout.LayoutParams topRowParams, bottomRowParams;
  RelativeLayout topContainer, bottomContainer;
  RelativeLayout.LayoutParams topContainerParams, bottomContainerParams;
  LinearLayout userCountRow;
  RelativeLayout.LayoutParams userCountRowParams;
  public TextView prefixText, suffixText;
  
  public AppItemView(Context context) {
    super(context);
    
    // An exception anywhere in this block ends construction where it happened and is dropped.
    // Later fields stay null, and the getters below then return null.
    try{
    // set self background and padding
    setBackgroundDrawable(Backgrounds.getGridViewBackground(context));
    // Padding follows View.setPadding's order: 10 dp left, 5 dp top, 5 dp right, 10 dp bottom.
    setPadding(AduuUtils.dpToPx(context, 10), AduuUtils.dpToPx(context, 5), AduuUtils.dpToPx(context, 5), AduuUtils.dpToPx(context, 10));
    setOrientation(LinearLayout.VERTICAL);
    
    topRow = new LinearLayout(context);
    bottomRow = new LinearLayout(context);
    topRowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    bottomRowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    
    topContainer = new RelativeLayout(context);
    bottomContainer = new RelativeLayout(context);
    topContainerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    bottomContainerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

    topRow.addView(topContainer, topContainerParams);
    bottomRow.addView(bottomContainer, bottomContainerParams);
    
    // add app icon
    icon = new ImageView(context);
    // The title and the download button are both placed relative to this id.
    icon.setId(101); // 101
    iconParams = new RelativeLayout.LayoutParams(AduuUtils.dpToPx(context, 60), AduuUtils.dpToPx(context, 60));
    iconParams.addRule(RelativeLayout.ALIGN_LEFT);
    iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
    iconParams.rightMargin = AduuUtils.dpToPx(context, 5);
    
    // add title - middle right
    title = new TextView(context);
    titleParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    title.setId(102); // 102
    title.setTextSize(16.0f);
    title.setTextColor(Color.BLACK);
    title.setLines(1);
    titleParams.addRule(RelativeLayout.RIGHT_OF, 101); // icon
    
    // add downlod button - bottom
    downloadButton = new Button(context);
    downloadButton.setBackgroundDrawable(Backgrounds.getDownloadButtonBackground(context));
    // The label means "free download". It is fixed here, so callers change it through
    // getDownloadButton.
    downloadButton.setText("免费下载");
    downloadButton.setId(103); // 103
    downloadButton.setTextColor(Color.WHITE);
    downloadButton.setTextSize(15.0f);
    downloadButton.setPadding(0, 0, 0, 0);
    // Keeping the button non-focusable leaves focus with the enclosing item rather than moving it
    // to the button.
    downloadButton.setFocusable(false);
    buttonParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    buttonParams.height = AduuUtils.dpToPx(context, 30);
    buttonParams.width = AduuUtils.dpToPx(context, 90);
    // The button sits right of the icon at the bottom of the top container. Its 90 by 30 dp size
    // replaces the WRAP_CONTENT values passed to the constructor.
    buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    buttonParams.addRule(RelativeLayout.RIGHT_OF, 101); // icon
    buttonParams.addRule(RelativeLayout.BELOW, 102); // title
    
    // add description
    description = new TextView(context);
    description.setTextSize(12.0f);
    description.setLines(2);
    descriptionParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    descriptionParams.topMargin = AduuUtils.dpToPx(context, 5);
    descriptionParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    // 104 is the id of userCountRow, set further down. RelativeLayout resolves the rule at layout
    // time, so the row can be created later as long as both views end up in bottomContainer.
    descriptionParams.addRule(RelativeLayout.BELOW, 104); //id-104
    
    // add user who use this
    userCount = new TextView(context);
    userCountParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    
    userCountRow = new LinearLayout(context);
    userCountRow.setOrientation(LinearLayout.HORIZONTAL);
    userCountRow.setId(104); //id-104
    userCountRowParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    userCountRowParams.topMargin = AduuUtils.dpToPx(context, 5);
    prefixText = new TextView(context);
    suffixText = new TextView(context);
    // The row reads prefix, count, suffix, giving "有 N 人正在使用" ("N people are using it"). Only
    // userCount is left empty for the caller, and it alone gets the primary theme color.
    prefixText.setText("有");
    suffixText.setText("人正在使用");
    userCount.setTextSize(12.0f);
    // An invalid color string would make parseColor throw here, and the constructor's catch would
    // then stop construction at this point.
    userCount.setTextColor(Color.parseColor(ThemeColors.getPrimaryColor()));
    prefixText.setTextSize(12.0f);
    suffixText.setTextSize(12.0f);
    userCountRow.addView(prefixText);
    userCountRow.addView(userCount);
    userCountRow.addView(suffixText);
    userCount.setLines(1);
    suffixText.setLines(1);
    prefixText.setLines(1);
    
    topContainer.addView(icon, iconParams);
    topContainer.addView(title, titleParams);
    topContainer.addView(downloadButton, buttonParams);
    
    bottomContainer.addView(userCountRow, userCountRowParams);
    bottomContainer.addView(description, descriptionParams);
    
    this.addView(topRow, topRowParams);
    this.addView(bottomRow, bottomRowParams);
    
    } catch (Exception e) { }
  }

  /**
   * The getters return the same objects as the public fields.
   */
  public ImageView getIcon() {
    return icon;
  }

  public Button getDownloadButton() {
    return downloadButton;
  }

  public TextView getTitle() {
    return title;
  }

  public TextView getDescription() {
    return description;
  }

  public TextView getUserCount() {
    return userCount;
  }

  
}
