package cn.ralrinor.android.widget.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.view.View;

/**
 * Plays a GIF given as bytes, drawn the same way as floatad.gif.GifView: a Movie whose frame time
 * follows the clock, redrawn on every frame. It measures itself to the display size and scales
 * the movie into it.
 */
public class GifImageView extends View {

	private Movie movie;
	/** The first frame, drawn still when Movie cannot decode the data (a host without a movie decoder). */
	private Bitmap frame;
	private long startTime;
	private int displayWidth;
	private int displayHeight;
	private ScaleType scaleType = ScaleType.COVER;

	public GifImageView(Context context) {
		super(context);
	}

	/**
	 * Null or undecodable data leaves no movie: then the first frame is drawn if it decodes, else nothing.
	 */
	public void setGifData(byte[] data) {
		movie = (data == null) ? null : Movie.decodeByteArray(data, 0, data.length);
		// The still frame is decoded only when Movie failed, so at most one of movie and frame is
		// set.
		frame = (data == null || movie != null) ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
		// startTime 0 makes the next draw start again from the first frame.
		startTime = 0;
		requestLayout();
		invalidate();
	}

	public void setDisplaySize(int width, int height) {
		displayWidth = width;
		displayHeight = height;
		requestLayout();
	}

	public void setScaleType(ScaleType scaleType) {
		this.scaleType = scaleType;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Without a display size the movie's own size is used.
		int w = displayWidth > 0 ? displayWidth : (movie == null ? 0 : movie.width());
		int h = displayHeight > 0 ? displayHeight : (movie == null ? 0 : movie.height());
		// resolveSize keeps within the parent's limits: an AT_MOST of 300 cuts a 480 wide display
		// to 300.
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie == null && frame != null) {
			// The larger factor makes the frame cover the view, anchored top left: 200x100 into
			// 400x400 scales by 4.
			float fs = Math.max((float) getWidth() / frame.getWidth(), (float) getHeight() / frame.getHeight());
			canvas.save();
			canvas.scale(fs, fs);
			canvas.drawBitmap(frame, 0, 0, null);
			canvas.restore();
			return;
		}
		if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
			return;
		}
		long curTime = SystemClock.uptimeMillis();
		if (startTime == 0) {
			startTime = curTime;
		}
		int duration = movie.duration();
		// A GIF can report no duration; 1 s is used so the modulo never divides by zero.
		if (duration == 0) {
			duration = 1000;
		}
		// Elapsed time wraps at duration so the movie loops: 2500 ms into a 1000 ms movie shows
		// 500 ms.
		movie.setTime((int) ((curTime - startTime) % duration));

		float sx = (float) getWidth() / movie.width();
		float sy = (float) getHeight() / movie.height();
		float scale = (scaleType == ScaleType.COVER) ? Math.max(sx, sy) : 1f;
		canvas.save();
		canvas.clipRect(0, 0, getWidth(), getHeight());
		// Centred: a 100x50 movie in a 300x300 view scales by 6 to 600x300 and shifts 150 px left.
		canvas.translate((getWidth() - movie.width() * scale) / 2, (getHeight() - movie.height() * scale) / 2);
		canvas.scale(scale, scale);
		movie.draw(canvas, 0, 0);
		canvas.restore();
		// Asks for the next frame for as long as the view keeps being drawn.
		invalidate();
	}
}
