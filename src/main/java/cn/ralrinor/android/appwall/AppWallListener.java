/*
 * Callbacks for an app wall's load results and for the wall, app-ads and single-ad screens opening
 * and closing, each reported once per event.
 */
package cn.ralrinor.android.appwall;

public interface AppWallListener {
	 public void onReceiveSuccess(int type, int size);

	    public void onReceiveFail(int type, int size);                 

	    public void onAppWallPresentScreen();

	    public void onAppWallDismissScreen();
	    
	    public void onAppAdsPresentScreen(int num);  

	    public void onAppAdsDismissScreen(int num);

	    public void onAdPresentScreen();

	    public void onAdDismissScreen();  

}
