/*
 * Builds the compact list row for the app wall: an 80 dp high horizontal row with the icon on the
 * left. To its right are a one-line title, a "有 N 人正在使用" user count line and a one-line
 * description, with a download button pinned to the right edge. The text column gets its vertical
 * order from ids: the user count row sits below the title (101), and the description below the
 * user count row (102). The child views are package-private, so other packages reach them through
 * the getters.
 */
package cn.ralrinor.android.appwall.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralrinor.android.appwall.theme.Backgrounds;
import cn.ralrinor.android.appwall.theme.ThemeColors;
import cn.ralrinor.android.util.AduuUtils;

public class CompactAppItemView extends LinearLayout {
  ImageView icon;
  Button downloadButton;
  TextView title;
  TextView description;
  TextView userCount;

  RelativeLayout.LayoutParams iconParams, buttonParams, titleParams, descriptionParams, userCountParams;
  LinearLayout topRow, bottomRow;
  LinearLayout.LayoutParams topRowParams, bottomRowParams;
  RelativeLayout topContainer, bottomContainer;
  RelativeLayout.LayoutParams topContainerParams, bottomContainerParams;
  LinearLayout userCountRow;
  RelativeLayout.LayoutParams userCountRowParams;
  TextView prefixText, suffixText;
  
  public CompactAppItemView(Context context) {
    super(context);
    // A failure anywhere in this block is dropped and leaves the remaining fields null.
    try {
    setOrientation(HORIZONTAL);
    // AbsListView.LayoutParams is the params type that ListView and GridView expect for their item
    // views. This row can therefore be returned from an adapter as is, with its height fixed at 80
    // dp.
    setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, AduuUtils.dpToPx(context, 80)));
    setBackgroundDrawable(Backgrounds.getListItemBackground(context));
    
    topRow = new LinearLayout(context);
    bottomRow = new LinearLayout(context);
    // topRow wraps the icon as the left column, and bottomRow takes the remaining width as the
    // text column.
    topRowParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    bottomRowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    
    topContainer = new RelativeLayout(context);
    // The 15 dp left padding on the icon column and the 10 dp on the text column set the gaps
    // before the icon and between the icon and the text.
    topContainer.setPadding(AduuUtils.dpToPx(context, 15), 0, 0, 0);
    bottomContainer = new RelativeLayout(context);
    bottomContainer.setPadding(AduuUtils.dpToPx(context, 10), 0, 0, 0);
    topContainerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    bottomContainerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    
    topRow.addView(topContainer, topContainerParams);
    bottomRow.addView(bottomContainer, bottomContainerParams);
    
    // add app icon
    icon = new ImageView(context);
    iconParams = new RelativeLayout.LayoutParams(AduuUtils.dpToPx(context, 60), AduuUtils.dpToPx(context, 60));
    iconParams.addRule(RelativeLayout.ALIGN_LEFT);
    iconParams.addRule(RelativeLayout.CENTER_VERTICAL);

    
    // add title - middle right
    title = new TextView(context);
    titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    // userCountRow's BELOW rule points to this id.
    title.setId(101);
    title.setTextColor(Color.BLACK);
    title.setTextSize(16.0f);
    title.setMaxLines(1);
    titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    titleParams.topMargin = AduuUtils.dpToPx(context, 10);
    // The 120 dp right margin keeps the title clear of the button: 90 dp of button width plus its
    // 15 dp right margin is 105 dp, leaving a 15 dp gap.
    titleParams.rightMargin = AduuUtils.dpToPx(context, 120);
    
    // add description
    description = new TextView(context);
    description.setTextSize(12.0f);
    description.setLines(1);
    descriptionParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    descriptionParams.topMargin = AduuUtils.dpToPx(context, 2);
    descriptionParams.rightMargin = AduuUtils.dpToPx(context, 15);
    // 102 is userCountRow's id, set further down. RelativeLayout resolves it among
    // bottomContainer's children at layout time.
    descriptionParams.addRule(RelativeLayout.BELOW, 102); //id-102
    
    // add user who use this
    userCount = new TextView(context);
    userCountParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    
    // add download button - right
    
    downloadButton = new Button(context);
    downloadButton.setBackgroundDrawable(Backgrounds.getDownloadButtonBackground(context));
    downloadButton.setText("免费下载");
    downloadButton.setTextColor(Color.WHITE);
    downloadButton.setTextSize(16.0f);
    downloadButton.setId(103); // 103
    downloadButton.setPadding(0, 0, 0, 0);
    // As in AppItemView, the button stays out of focus so focus remains with the row itself.
    downloadButton.setFocusable(false);
    buttonParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    buttonParams.height = AduuUtils.dpToPx(context, 30);
    buttonParams.width = AduuUtils.dpToPx(context, 90);
    // The button is pinned to the right edge with a 10 dp top margin and is 30 dp tall, so it
    // spans 10 to 40 dp of the 80 dp row.
    buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    buttonParams.topMargin = AduuUtils.dpToPx(context, 10);
    buttonParams.rightMargin = AduuUtils.dpToPx(context, 15);
    
    userCountRow = new LinearLayout(context);
    userCountRow.setId(102); // 102
    userCountRow.setOrientation(HORIZONTAL);
    userCountRowParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    // This uses the same 120 dp right margin as the title, so the user count text also stops
    // before the button.
    userCountRowParams.rightMargin = AduuUtils.dpToPx(context, 120);
    userCountRowParams.topMargin = AduuUtils.dpToPx(context, 2);
    userCountRowParams.addRule(RelativeLayout.BELOW, 101);
    prefixText = new TextView(context);
    suffixText = new TextView(context);
    prefixText.setText("有");
    prefixText.setLines(1);
    suffixText.setLines(1);
    userCount.setLines(1);
    suffixText.setText("人正在使用");
    userCount.setTextSize(12.0f);
    userCount.setTextColor(Color.parseColor(ThemeColors.getPrimaryColor()));
    prefixText.setTextSize(12.0f);
    suffixText.setTextSize(12.0f);
    userCountRow.addView(prefixText);
    userCountRow.addView(userCount);
    userCountRow.addView(suffixText);
    
    topContainer.addView(icon, iconParams);
    bottomContainer.addView(title, titleParams);
    bottomContainer.addView(description, descriptionParams);
    bottomContainer.addView(downloadButton, buttonParams);
    bottomContainer.addView(userCountRow, userCountRowParams);
    
    this.addView(topRow, topRowParams);
    this.addView(bottomRow, bottomRowParams);
    
    } catch (Exception e) {}
  }

  /**
   * Code outside this package fills in the row through these getters, since the fields themselves
   * are package-private.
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
