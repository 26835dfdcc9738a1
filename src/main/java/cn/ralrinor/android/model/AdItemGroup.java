/*
 * Bundles a list of ad entries with a title and a count, which is stored as given rather than
 * taken from the list's size.
 */
package cn.ralrinor.android.model;

public class AdItemGroup {
	AdItemList items;
	String title;
	int count;

	public AdItemList getItems() {
		return items;
	}

	public void setItems(AdItemList items) {
		this.items = items;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
