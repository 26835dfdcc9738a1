/*
 * A named group of ads with a running count and a page number; addAds appends another list's
 * entries onto the group's own list.
 */
package cn.ralrinor.android.model;

public class AdGroup {
	
	String name;
	int count;
	int page;
	AdList ads;
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
	
	/**
	 * Adds delta to count, and a negative delta lowers it; the ads list is not touched.
	 */
	public void incrementCount(int delta) {
		this.count += delta;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public AdList getAds() {
		return ads;
	}

	public void setAds(AdList ads) {
		this.ads = ads;
	}
	
	public void addAds(AdList ads) {
		if (this.ads == null) {
			if (ads == null) {
				return;
			}
			// The own list is created only when there is something to copy into it.
			this.ads = new AdList();
		}
		
		for (int i = 0; i < ads.size(); i++) {
			this.ads.add(ads.get(i));
		}
	}

}
