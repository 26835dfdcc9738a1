package cn.ralrinor.android.appwall.widget.gallery;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

/**
 * Gallery that can advance its selection on a timer and reports item clicks as
 * GalleryItemClickListener calls.
 */
public class GalleryView extends GalleryItem implements Runnable {

	private int interval = 0;

	public GalleryView(Context context) {
		super(context);
	}

	/**
	 * Moves to the next item every given number of seconds, back to the first after the last;
	 * 0 or less stops.
	 */
	public void setAutoRollInterval(int seconds) {
		this.interval = seconds;
		// Any pending tick is dropped first, so calling this again never leaves two timers
		// running.
		removeCallbacks(this);
		if (interval > 0) {
			// The multiply is done in long because seconds * 1000 as an int would overflow above
			// about 24 days.
			postDelayed(this, interval * 1000L);
		}
	}

	@Override
	public void run() {
		int count = getCount();
		if (count > 0) {
			// Wraps around: with 5 items, position 4 moves to (4 + 1) % 5 = 0, with animation.
			setSelection((getSelectedItemPosition() + 1) % count, true);
		}
		// The tick reposts itself while interval is positive, even on an empty gallery where it
		// moves nothing.
		if (interval > 0) {
			postDelayed(this, interval * 1000L);
		}
	}

	/**
	 * This overloads the AdapterView setter, and each call replaces the previous listener.
	 */
	public void setOnItemClickListener(final GalleryItemClickListener listener) {
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listener.onItemClick(GalleryView.this, view, position, id);
			}
		});
	}
}
