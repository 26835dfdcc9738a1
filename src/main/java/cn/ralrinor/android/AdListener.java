package cn.ralrinor.android;

/**
 * Callbacks for ad lifecycle events; AdView dispatches onDismissScreen when hidden with children
 * shown.
 */
public interface AdListener{  
	/**
	 * Called when an ad is successfully received
	 */
    public abstract void onReceiveSuccess();
    
	/**
	 *Called when an ad fails to be received
	 *@param errCode error code
	 */
    public abstract void onReceiveFail(int errCode);
    
	/**
	 * Called when success to switch ad
	 */
    public abstract void onAdSwitch();
    
	/**
	 * Called when opening full screen ad
	 */
    public abstract void onPresentScreen();
    
	/**
	 * Called when the ad screen is dismissed
	 */
    public abstract void onDismissScreen();
}
