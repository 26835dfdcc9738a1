package cn.ralrinor.android.ad.click;

/**
 * Lazy singleton that holds one ClickResultCallback; getCallback returns null until the
 * host calls setCallback.
 */
public class ClickResultCallbackManager {
	private ClickResultCallbackManager() {

	}

	public static synchronized ClickResultCallbackManager getInstance() {
		if (instance == null)
			instance = new ClickResultCallbackManager();
		return instance;
	}

	private static ClickResultCallbackManager instance;

	ClickResultCallback callback;

	public ClickResultCallback getCallback() {
		return callback;
	}

	public void setCallback(ClickResultCallback callback) {
		this.callback = callback;
	}
}
