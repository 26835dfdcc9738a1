package cn.ralrinor.android.widget.gif;

/**
 * How GifImageView fits its movie into the display size. COVER scales the movie to fill the whole
 * area, keeping its ratio, and centres it; whatever overflows is cut off.
 */
public enum ScaleType {
	/**
	 * The only value; any other would draw the movie at 1:1, centred.
	 */
	COVER
}
