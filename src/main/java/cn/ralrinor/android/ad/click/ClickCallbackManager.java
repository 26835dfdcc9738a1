package cn.ralrinor.android.ad.click;

/**
 * Lazy singleton that holds one ClickCallback; null until the host calls setCallback.
 */
public class ClickCallbackManager {
	private ClickCallbackManager() {

	}

	public static synchronized ClickCallbackManager getInstance() {
		if (instance == null)
			instance = new ClickCallbackManager();
		return instance;
	}

	private static ClickCallbackManager instance;

	ClickCallback callback;

	public ClickCallback getCallback() {
		return callback;
	}

	public void setCallback(ClickCallback callback) {
		this.callback = callback;
	}
}
