package cn.ralrinor.android.model;

/**
 * One row of the AdAppStatus table: row id, ad id and status.
 */
public class AdCounter {
	int id;
	int adId;
	int status;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setAdId(int adId) {
		this.adId = adId;
	}

	public int getAdId() {
		return adId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Prints the values in the order id, ad id, status, for example "3-1-0".
	 */
	public String toString() {
		return getId() + "-" + getAdId() + "-" + getStatus();
	}

}
