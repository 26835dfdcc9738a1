/*
 * Builds a white vertical interstitial card for one ApkAdInfo, choosing one of three layouts from
 * getMoreApp(). Each layout stacks RelativeLayout sections: an app header, then depending on the
 * variant a summary, the install button, a strip of more apps or an app-wall button. Every size is
 * scaled by scale, the converted width divided by 300. The click listeners keep a reference to
 * this container and read adItem, context and appContext from it when clicked. In the app-list
 * variant the constructor starts adLoader.fetchAppWall with adHandler, and AppListHandler later
 * calls showAppList to fill the horizontal list.
 */
package cn.ralrinor.android.ad.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralrinor.android.appwall.adapter.ImageAdapter;
import cn.ralrinor.android.appwall.listener.AdItemClickListener;
import cn.ralrinor.android.appwall.theme.Backgrounds;
import cn.ralrinor.android.appwall.view.HorizontalListView;
import cn.ralrinor.android.ad.loader.InterstitialAdLoader;
import cn.ralrinor.android.model.ApkAdInfo;
import cn.ralrinor.android.util.AduuUtils;
import cn.ralrinor.android.util.BitmapLoader;
import cn.ralrinor.android.util.Logger;
import cn.ralrinor.android.util.NinePatchUtil;

import java.util.List;

/**
 * The package-private fields context, appContext and adItem are read directly by the click
 * listeners in this package.
 */
public class InterstitialAppContainer extends LinearLayout{
	ApkAdInfo adItem;
	/**
	 * context and appContext are both set to the constructor's context, so a listener using either
	 * one gets the same object.
	 */
	Context context;
	Context appContext;
	/**
	 * The defaults of 300 and 250 are always replaced in the constructor by the converted width
	 * and height arguments.
	 */
	int width = 300;
	int height = 250;
	/**
	 * Ratio of the converted width to 300; every size, margin and text size in the layouts is a
	 * base value multiplied by it.
	 */
	private float scale;
	ImageView iconView;
	RelativeLayout.LayoutParams iconParams;
	TextView titleView;
	RelativeLayout.LayoutParams titleParams;
	TextView descView;
	RelativeLayout.LayoutParams descParams;
	TextView sizeView;
	RelativeLayout.LayoutParams sizeParams;
	TextView summaryView;
	RelativeLayout.LayoutParams summaryParams;
	TextView summaryLabelView;
	RelativeLayout.LayoutParams summaryLabelParams;
	Button installButton;
	RelativeLayout.LayoutParams installButtonParams;
	RelativeLayout topLayout;
	RelativeLayout.LayoutParams topLayoutParams;
	RelativeLayout middleLayout;
	RelativeLayout.LayoutParams middleLayoutParams;
	RelativeLayout bottomLayout;
	RelativeLayout.LayoutParams bottomLayoutParams;
	/**
	 * Created only by buildAppListLayout, so showAppList needs that layout to have been built.
	 */
	private HorizontalListView appList;
	RelativeLayout.LayoutParams appLayoutParams;
	RelativeLayout appLayout;
	/**
	 * Loads the app-wall data in the app-list variant and later supplies that data to the item
	 * click listener in showAppList.
	 */
	private InterstitialAdLoader adLoader;
	/**
	 * Handler whose what-0 messages reach showAppList; it is created before any layout is built so
	 * that buildAppListLayout can hand it to fetchAppWall.
	 */
	private AppListHandler adHandler;
	/**
	 * Order matters here: adItem, context, scale, adLoader and adHandler must all be set before a
	 * layout method runs, because each layout method reads them.
	 */
	public InterstitialAppContainer(Context context, ApkAdInfo item, int width,int height) {
		super(context);
		this.setBackgroundColor(Color.WHITE);
		this.appContext = context;
		adLoader = new InterstitialAdLoader(appContext);
		adHandler = new AppListHandler(this);
		this.setOrientation(LinearLayout.VERTICAL);
		this.adItem = item;
		this.context = context;
		// Both dimensions go through AduuUtils.dpToPx; no layout reads the stored height, which
		// appears only in the debug log in showAppList.
		this.width = AduuUtils.dpToPx(context, width);
		this.height = AduuUtils.dpToPx(context, height);
		// Example: a converted width of 600 gives scale 2.0, so the 60 icon becomes 120 and the 90
		// header becomes 180; float division keeps fractional scales, such as 1.5 for a width of
		// 450.
		scale = this.width/300.0f;
		// layout variant by extra data: "0" or empty default, "1" with app list, "2" with app wall entry
		if(TextUtils.isEmpty(adItem.getMoreApp()) || adItem.getMoreApp().equals("0")) {
			// Checking isEmpty first keeps equals from being called on null; any value other than
			// empty, "0", "1" or "2" matches no branch and leaves the container with no children.
			buildDefaultLayout();
		} 
		else if(adItem.getMoreApp().equals("1")) {
			buildAppListLayout();
		}
		
		else if(adItem.getMoreApp().equals("2")) {
			buildDetailLayout();
		}

	}

	  /**
	   * Builds the header, summary and button sections stacked top to bottom; the bottom section
	   * fills the remaining height and centers the install button in it.
	   */
	  private void buildDefaultLayout(){
		iconView = new ImageView(context);
		iconParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT);
		titleView= new TextView(context);
		titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT);
		descView= new TextView(context);
		descParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT);
		sizeView= new TextView(context);
		sizeParams= new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT);
		summaryView= new TextView(context);
		summaryParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT);
		summaryLabelView = new TextView(context);
		summaryLabelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT);
		// Ids 101 and 102 are the anchors that the title, size and description rules refer to;
		// they only need to be unique within topLayout.
		iconView.setId(101);
		iconView.setImageBitmap(BitmapLoader.getBitmap(context, adItem.getIcon()));
		iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
		iconParams.height = (int) (60 * scale);
		iconParams.width = (int) (60 * scale);
		iconParams.leftMargin = (int)(10 * scale);
		iconParams.rightMargin = (int)(10 * scale);
		// The icon height of 60 plus top and bottom margins of 15 each gives 90, which matches the
		// header height set on topLayoutParams.
		iconParams.topMargin = (int)(15 * scale);
		iconParams.bottomMargin = (int)(15 * scale);
		titleView.setText(adItem.getAppName());
		titleView.setLines(1);
		titleView.setId(102);
		titleView.setTextColor(Color.BLACK);
		// The scaled size is passed through pxToDip because setTextSize takes sp by default; every
		// text view below follows the same pattern.
		titleView.setTextSize(AduuUtils.pxToDip(context, 18*scale));
		// Capping the title at 150*scale leaves room for the size label anchored to its right.
		titleView.setMaxWidth((int)(150*scale));
		titleParams.addRule(RelativeLayout.RIGHT_OF, 101);
		titleParams.topMargin = (int)(15 * scale);
		titleParams.rightMargin = (int)(10 * scale);
		
		// The size is wrapped in parentheses, so a size of 12M shows as (12M).
		sizeView.setText("("+adItem.getSize()+")");
		sizeView.setLines(1);
		sizeView.setTextColor(Color.GRAY);
		sizeView.setTextSize(AduuUtils.pxToDip(context, 14*scale));
		sizeParams.topMargin = (int)(20 * scale);
		sizeParams.rightMargin = (int)(10 * scale);
		sizeParams.addRule(RelativeLayout.RIGHT_OF, 102);
		
		descView.setText(adItem.getSimpleMemo());
		descView.setTextColor(Color.GRAY);
		descView.setTextSize(AduuUtils.pxToDip(context, 14*scale));
		descView.setLines(1);
		descParams.topMargin = (int)(10 * scale);
		descParams.addRule(RelativeLayout.RIGHT_OF, 101);
		// The description sits right of the icon and below the title, so it depends on both anchor
		// ids.
		descParams.addRule(RelativeLayout.BELOW, 102);
		descParams.rightMargin = (int)(10 * scale);
		middleLayout = new RelativeLayout(context);
		middleLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT);
		topLayout = new RelativeLayout(context);
		// Only the header has a fixed height; the middle section takes its content height, and the
		// bottom section's MATCH_PARENT takes whatever height the container has left.
		topLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,  (int) (90 * scale));
		bottomLayout = new RelativeLayout(context);
		bottomLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,  LayoutParams.MATCH_PARENT);
		summaryLabelView.setText("软件介绍：");
		// Id 103 lets summaryView be placed BELOW this label.
		summaryLabelView.setId(103);
		summaryLabelView.setTextColor(Color.BLACK);
		summaryLabelView.setTextSize(AduuUtils.pxToDip(context, 14*scale));
		summaryLabelParams.topMargin = (int)(5 * scale);
		summaryLabelParams.leftMargin = (int)(10 * scale);
		summaryLabelParams.rightMargin = (int)(10 * scale);
	
		summaryView.setText(adItem.getDetail());
		summaryView.setTextColor(Color.GRAY);
		summaryView.setTextSize(AduuUtils.pxToDip(context, 14*scale));
		// Three lines are reserved for the detail text whatever its length, and the bottom padding
		// adds 10*scale of space beneath them.
		summaryView.setLines(3);
		summaryView.setPadding(0, 0, 0, (int)(scale * 10));
		summaryParams.leftMargin = (int)(10 * scale);
		summaryParams.rightMargin = (int)(10 * scale);
		summaryParams.bottomMargin = (int)(10 * scale);
		summaryParams.topMargin = (int) (2 * scale);
		summaryParams.addRule(RelativeLayout.BELOW, 103);
		installButton = new Button(context);
		installButton.setText("立即安装");
		installButton.setTextColor(Color.WHITE);
		installButton.setTextSize(AduuUtils.pxToDip(context, 18*scale));
		installButton.setPadding(0,0,0,0);
		// The listener holds this container and reads adItem and appContext only at click time.
		installButton.setOnClickListener(new InstallClickListener(this));
		installButton.setBackgroundDrawable(Backgrounds.getDownloadButtonBackground(context));
		installButtonParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT);
		installButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		// The height is fixed at 40*scale even though the params were created with WRAP_CONTENT.
		installButtonParams.height = (int)(40*scale);
		installButtonParams.leftMargin = (int)(10*scale);
		installButtonParams.rightMargin = (int)(10*scale);
	    appLayout = new RelativeLayout(context);
	    appLayout.setBackgroundColor(Color.WHITE);
	    appLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT);
		topLayout.addView(iconView, iconParams);
		topLayout.addView(titleView, titleParams);
		topLayout.addView(sizeView, sizeParams);
		topLayout.addView(descView, descParams);
		// summaryView is added before its anchor label; this works because RelativeLayout places
		// children by the ids in their rules, not by the order in which they are added.
		middleLayout.addView(summaryView,summaryParams);
		middleLayout.addView(summaryLabelView,summaryLabelParams);
		bottomLayout.setBackgroundColor(Color.WHITE);
		bottomLayout.addView(installButton,installButtonParams);
		// Each section loads the nine-patch background in its own try, so a failed load leaves
		// only that section with the background it already had and never stops the build.
		try{
			topLayout.setBackgroundDrawable(NinePatchUtil.loadDrawable(context,
					"aduu_res/interstitial_bg.9.png"));
		}catch (Exception ex){
			
		}
		try{
			middleLayout.setBackgroundDrawable(NinePatchUtil.loadDrawable(context,
					"aduu_res/interstitial_bg.9.png"));
		}catch (Exception ex){
			
		}
		try{
			bottomLayout.setBackgroundDrawable(NinePatchUtil.loadDrawable(context,
			  "aduu_res/interstitial_bg.9.png"));
		}catch (Exception ex){
			
		}
		// Children of this vertical LinearLayout appear in the order they are added: header,
		// summary, then button.
		this.addView(topLayout,topLayoutParams);
		this.addView(middleLayout,middleLayoutParams);
		this.addView(bottomLayout,bottomLayoutParams);
	  } 
	
	  /**
	   * Builds the header, the install button and a horizontal strip of more apps, and starts
	   * loading the data for that strip.
	   */
	  private void buildAppListLayout(){
		 iconView = new ImageView(context);
		 iconParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT);
		 titleView= new TextView(context);
		 titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT);
		 sizeView= new TextView(context);
		 sizeParams= new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT);
		 descView= new TextView(context);
		 descParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT);
	     iconView.setId(101);
	     iconView.setImageBitmap(BitmapLoader.getBitmap(context, adItem.getIcon()));
	     iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	     iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
	     iconParams.height = (int) (60 * scale);
	     iconParams.width = (int) (60 * scale);
	     iconParams.leftMargin = (int)(10 * scale);
	     iconParams.rightMargin = (int)(10 * scale);
	     iconParams.topMargin = (int)(15 * scale);
	     iconParams.bottomMargin = (int)(15 * scale);
 		 titleView.setText(adItem.getAppName());
 		 titleView.setId(102);
 		 titleView.setLines(1);
 		 titleView.setTextColor(Color.BLACK);
 		 titleView.setTextSize(AduuUtils.pxToDip(context, 18*scale));
	     titleView.setMaxWidth((int)(150*scale));
	     titleParams.addRule(RelativeLayout.RIGHT_OF, 101);
	     titleParams.topMargin = (int)(15 * scale);
	     titleParams.rightMargin = (int)(10 * scale);
	     sizeView.setText("("+adItem.getSize()+")");
	     sizeView.setLines(1);
	     sizeView.setTextColor(Color.GRAY);
 		 sizeView.setTextSize(AduuUtils.pxToDip(context, 14*scale));
		 sizeParams.topMargin = (int)(20 * scale);
		 sizeParams.rightMargin = (int)(10 * scale);
		 sizeParams.addRule(RelativeLayout.RIGHT_OF, 102);
         descView.setText(adItem.getSimpleMemo());
	     descView.setTextColor(Color.GRAY);
		 descView.setTextSize(AduuUtils.pxToDip(context, 14*scale));
		 descView.setLines(1);
		 descParams.topMargin = (int)(10 * scale);
		 descParams.addRule(RelativeLayout.RIGHT_OF, 101);
		 descParams.addRule(RelativeLayout.BELOW, 102);
		 descParams.rightMargin = (int)(10 * scale);
		 topLayout = new RelativeLayout(context);
		 topLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,  (int) (90 * scale));
		 bottomLayout = new RelativeLayout(context);
		 bottomLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT);
		 installButton = new Button(context);
		 installButton.setText("立即安装");
		 installButton.setTextColor(Color.WHITE);
		 installButton.setTextSize(AduuUtils.pxToDip(context, 18*scale));
		 installButton.setPadding(0,0,0,0);
		 // This variant uses PrimaryInstallClickListener, which runs the same steps as
		 // InstallClickListener without catching exceptions.
		 installButton.setOnClickListener(new PrimaryInstallClickListener(this));
		 installButton.setBackgroundDrawable(Backgrounds.getDownloadButtonBackground(context));
		 installButtonParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT);
		 installButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		 installButtonParams.height = (int)(40*scale);
		 installButtonParams.leftMargin = (int)(10*scale);
		 installButtonParams.rightMargin = (int)(10*scale);
		 // Margins of 20*scale above and below the 40*scale button give the wrap-content bottom
		 // section 80*scale of height.
		 installButtonParams.topMargin = (int)(20*scale);
		 installButtonParams.bottomMargin = (int)(20*scale);
	     appLayout = new RelativeLayout(context);
	     appLayout.setBackgroundColor(Color.WHITE);
	     // appLayout fills whatever height remains below the header and the button section.
	     appLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		 // appList must exist before fetchAppWall is called, because the handler passed to the
		 // loader delivers lists to showAppList, which binds an adapter to appList.
		 appList = new HorizontalListView(context,null);
		 // The ad id is parsed as an int for the loader; a non-numeric id throws
		 // NumberFormatException out of the constructor.
		 adLoader.fetchAppWall(adHandler, null, Integer.parseInt(adItem.getId()));
	     // The strip is 90*scale tall and centered vertically in appLayout, with 10*scale side
	     // margins.
	     RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(90*scale));
	     params.addRule(RelativeLayout.CENTER_VERTICAL);
	     params.leftMargin = (int)(10*scale);
	     params.rightMargin = (int)(10*scale);
	     appLayout.addView(appList, params);
	     bottomLayout.setBackgroundColor(Color.WHITE);
		 topLayout.addView(iconView, iconParams);
		 topLayout.addView(titleView, titleParams);
		 topLayout.addView(sizeView, sizeParams);
		 topLayout.addView(descView, descParams);
		 bottomLayout.addView(installButton,installButtonParams);
		 try{
			topLayout.setBackgroundDrawable(NinePatchUtil.loadDrawable(context,
			   "aduu_res/interstitial_bg.9.png"));
		 }catch (Exception ex){
			
		 }
		 try{
		    bottomLayout.setBackgroundDrawable(NinePatchUtil.loadDrawable(context,
				    "aduu_res/interstitial_bg.9.png"));
		 }catch (Exception ex){
				
		 }
		 try{
			appLayout.setBackgroundDrawable(NinePatchUtil.loadDrawable(context,
					 "aduu_res/interstitial_bg.9.png"));
		 }catch (Exception ex){
				
		 }
		 this.addView(topLayout,topLayoutParams);
		
		 // The button section is added before appLayout, so the install button sits between the
		 // header and the app strip.
		 this.addView(bottomLayout,bottomLayoutParams);
		 this.addView(appLayout,appLayoutParams);
	  } 
	  
	  /**
	   * Builds the header, a two-line summary, the install button and a button that opens the app
	   * wall.
	   */
	  private void buildDetailLayout(){
		  iconView = new ImageView(context);
		  iconParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT);
		  titleView= new TextView(context);
		  titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT);
		  sizeView= new TextView(context);
		  sizeParams= new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT); 
		  descView= new TextView(context);
		  descParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT);
		  summaryView= new TextView(context);
		  summaryParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT);
		  summaryLabelView = new TextView(context);
		  summaryLabelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT);  
		  iconView.setId(101);
		  iconView.setImageBitmap(BitmapLoader.getBitmap(context, adItem.getIcon()));
		  iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		  iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
		  iconParams.height = (int) (60 * scale);
		  iconParams.width = (int) (60 * scale);
		  iconParams.leftMargin = (int)(10 * scale);
		  iconParams.rightMargin = (int)(10 * scale);
		  iconParams.topMargin = (int)(15 * scale);
		  // The icon height of 60 plus a top margin of 15 and a bottom margin of 10 gives 85, the
		  // header height set on topLayoutParams below.
		  iconParams.bottomMargin = (int)(10 * scale);
		  titleView.setText(adItem.getAppName());
		  titleView.setId(102);
		  titleView.setLines(1);
		  titleView.setTextColor(Color.BLACK);
		  titleView.setTextSize(AduuUtils.pxToDip(context, 18*scale));
		  titleView.setMaxWidth((int)(150*scale));
		  titleParams.addRule(RelativeLayout.RIGHT_OF, 101);
		  titleParams.topMargin = (int)(15 * scale);
		  titleParams.rightMargin = (int)(10 * scale);
		  sizeView.setText("("+adItem.getSize()+")");
		  sizeView.setLines(1);
		  sizeView.setTextColor(Color.GRAY);
		  sizeView.setTextSize(AduuUtils.pxToDip(context, 14*scale));
		  sizeParams.topMargin = (int)(20 * scale);
		  sizeParams.rightMargin = (int)(10 * scale);
		  sizeParams.addRule(RelativeLayout.RIGHT_OF, 102);       
		  descView.setText(adItem.getSimpleMemo());
		  descView.setTextColor(Color.GRAY);
		  descView.setTextSize(AduuUtils.pxToDip(context, 14*scale));
		  descView.setLines(1);
		  descParams.topMargin = (int)(10 * scale);
		  descParams.addRule(RelativeLayout.RIGHT_OF, 101);
		  descParams.addRule(RelativeLayout.BELOW, 102);
		  descParams.rightMargin = (int)(10 * scale);       
		  middleLayout = new RelativeLayout(context);
		  middleLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT);
		  topLayout = new RelativeLayout(context);
		  topLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,  (int) (85 * scale));
		  bottomLayout = new RelativeLayout(context);
		  bottomLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT);
		  summaryLabelView.setText("软件介绍：");
		  summaryLabelView.setId(103);
		  summaryLabelView.setTextColor(Color.BLACK);
		  summaryLabelView.setTextSize(AduuUtils.pxToDip(context, 14*scale));
		  summaryLabelParams.leftMargin = (int)(10 * scale);
		  summaryLabelParams.rightMargin = (int)(10 * scale);
		  summaryLabelParams.topMargin = (int)(5 * scale);
		  summaryView.setText(adItem.getDetail());
		  summaryView.setTextColor(Color.GRAY);
		  summaryView.setTextSize(AduuUtils.pxToDip(context, 14*scale));
		  // Two lines here instead of three, with 5*scale of padding and bottom margin, shorten
		  // the summary to make room for the app-wall button.
		  summaryView.setLines(2);
		  summaryView.setPadding(0, 0, 0, (int)(scale * 5));
		  summaryParams.leftMargin = (int)(10 * scale);
		  summaryParams.rightMargin = (int)(10 * scale);
		  summaryParams.bottomMargin = (int)(5 * scale);
		  summaryParams.addRule(RelativeLayout.BELOW, 103);
		  installButton = new Button(context);
		  installButton.setText("立即安装");
		  installButton.setTextColor(Color.WHITE);
		  installButton.setTextSize(AduuUtils.pxToDip(context, 18*scale));
		  installButton.setPadding(0,0,0,0);
		  // This variant uses SecondaryInstallClickListener, which, like the primary one, lets
		  // exceptions escape from onClick.
		  installButton.setOnClickListener(new SecondaryInstallClickListener(this));
		  installButton.setBackgroundDrawable(Backgrounds.getDownloadButtonBackground(context));
		  installButtonParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT);
		  installButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		  installButtonParams.height = (int)(40*scale);
		  installButtonParams.leftMargin = (int)(10*scale);
		  installButtonParams.rightMargin = (int)(10*scale);
		  installButtonParams.topMargin = (int)(10*scale);
		  installButtonParams.bottomMargin = (int)(10*scale);     
		  appLayout = new RelativeLayout(context);
		  appLayout.setBackgroundColor(Color.WHITE);
		  appLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		  // The app-wall button is a local variable; only its listener keeps a link back to this
		  // container.
		  Button button = new Button(context);
		  button.setText("点击进入应用推荐");
		  button.setTextColor(Color.BLACK);
		  button.setTextSize(AduuUtils.pxToDip(context, 16*scale));
		  button.setPadding(0,0,0,0);
		  button.setBackgroundDrawable(Backgrounds.getGridViewBackground(context));
		  RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		  button.setOnClickListener(new AppWallClickListener(this));
		  params.height = (int)(40*scale);
		  params.addRule(RelativeLayout.CENTER_IN_PARENT);
		  params.leftMargin = (int)(10*scale);
		  params.rightMargin = (int)(10*scale);
		  // The button is centered in appLayout, which fills the height left after the header,
		  // summary and install sections.
		  appLayout.addView(button, params);
		  topLayout.addView(iconView, iconParams);
		  topLayout.addView(titleView, titleParams);
		  topLayout.addView(sizeView, sizeParams);
		  topLayout.addView(descView, descParams);
		  middleLayout.addView(summaryView,summaryParams);
		  middleLayout.addView(summaryLabelView,summaryLabelParams);
		  bottomLayout.addView(installButton,installButtonParams);
		  try{
				topLayout.setBackgroundDrawable(NinePatchUtil.loadDrawable(context,
						"aduu_res/interstitial_bg.9.png"));
			}catch (Exception ex){
				
			}
			try{
				middleLayout.setBackgroundDrawable(NinePatchUtil.loadDrawable(context,
						"aduu_res/interstitial_bg.9.png"));
			}catch (Exception ex){
				
			}
			try{
				appLayout.setBackgroundDrawable(NinePatchUtil.loadDrawable(context,
					     "aduu_res/interstitial_bg.9.png"));
			}catch (Exception ex){
					
			}
			try{
			bottomLayout.setBackgroundDrawable(NinePatchUtil.loadDrawable(context,
					   "aduu_res/interstitial_bg.9.png"));
			}catch (Exception ex){
					
			}
			// The order in which sections are added gives header, summary, install button, then
			// the app-wall section.
			this.addView(topLayout,topLayoutParams);
			this.addView(middleLayout,middleLayoutParams);
			this.addView(bottomLayout,bottomLayoutParams);
			this.addView(appLayout,appLayoutParams);
	  }
	  
	  /**
	   * Binds a loaded list to appList; it is reached through AppListHandler and needs the appList
	   * that buildAppListLayout creates, so it can only be used in the app-list variant.
	   */
	  public void showAppList(List list){
		  // Logs width, height, scale and 70*scale, both raw and converted by pxToDp, for
		  // debugging only.
		  Logger.debugLog("InterstitialAppAdContainer", width+"--"+height+"--"+scale+"-"+70*scale+"--"+AduuUtils.pxToDp(context, 70*scale));
		  // Each cell is given 90*scale, converted by pxToDp, as both its width and height,
		  // matching the 90*scale height of the strip.
		  ImageAdapter adapter = new ImageAdapter(appContext, list, appList,AduuUtils.pxToDp(context, 90*scale),AduuUtils.pxToDp(context, 90*scale));
		  appList.bindAdapter(adapter);
		  // The item click listener receives adLoader.getAppWallData() rather than the list
		  // argument.
		  appList.setOnItemClickListener(new AdItemClickListener(appContext,adLoader.getAppWallData(),null));
	  }
}
