package cn.ralrinor.android.model;

/**
 * Holds three counts for an ad: shown, clicked and installed.
 */
public class AdCounter {
	int shown;
	int clicked;
	int installed;

	public int getShown() {
		return shown;
	}

	public void setShown(int shown) {
		this.shown = shown;
	}

	public void setClicked(int clicked) {
		this.clicked = clicked;
	}

	public int getClicked() {
		return clicked;
	}

	public int getInstalled() {
		return installed;
	}

	public void setInstalled(int installed) {
		this.installed = installed;
	}

	/**
	 * Prints the counts in the order shown, clicked, installed, for example "3-1-0".
	 */
	public String toString() {
		return getShown() + "-" + getClicked() + "-" + getInstalled();
	}

}
