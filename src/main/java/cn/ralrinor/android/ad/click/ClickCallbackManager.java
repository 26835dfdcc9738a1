package cn.ralrinor.android.ad.click;

/**
 * Lazy singleton that holds one ClickCallback; the field is package-private and null until set.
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
}
