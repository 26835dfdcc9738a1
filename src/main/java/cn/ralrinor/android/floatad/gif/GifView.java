/*
 * Plays an animated GIF read from a file path. The constructor reads the whole file into memory
 * and decodes it into a Movie. Each onDraw then picks the frame for the elapsed time and asks for
 * the next redraw.
 */
package cn.ralrinor.android.floatad.gif;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.view.View;

import cn.ralrinor.android.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class GifView extends View {

	/**
	 * Stays null when the file cannot be opened, which makes the size getters return 0 and onDraw
	 * draw nothing.
	 */
	private Movie movie;
	/**
	 * Uptime in ms of the first draw; 0 means not started, and the first onDraw sets it.
	 */
	private long startTime;
	
	private String path;
	
	public GifView(Context context, String path) {
		super(context);
		this.path = path;
		FileInputStream stream = null;
		try {
			stream = new FileInputStream(new File(this.path));
			Logger.debugLog("","path------>" + this.path);
				
			byte[] array = readStream(stream);
			movie = Movie.decodeByteArray(array, 0, array.length);
		} catch (FileNotFoundException e) {
			
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (Exception e) {
				}
				stream = null;
			}
		}
	}
	
	/**
	 * Copies the stream in 1 KB chunks until read returns -1; an IOException ends the loop and the
	 * bytes read so far are returned.
	 */
	private byte[] readStream(InputStream is) {
		ByteArrayOutputStream bo = new ByteArrayOutputStream(1024);
		byte[] buffer = new byte[1024];
		try {
			int i;
			while ((i = is.read(buffer)) >= 0) {
				bo.write(buffer, 0, i);
			}
		} catch (IOException e) {

		}
		return bo.toByteArray();
	}

	public int getMovieWidth() {
		return (movie == null) ? 0 : movie.width();
	}

	public int getMovieHeight() {
		return (movie == null) ? 0 : movie.height();
	}

	@Override
	public void onDraw(Canvas canvas) {
		long curTime = SystemClock.uptimeMillis();
		if (startTime == 0) {
			startTime = curTime;
		}
		// ms
		long duration = 0;
		if (movie != null) {
			duration = movie.duration();
			// A duration of 0 becomes 1000 ms, so the modulo below never divides by zero.
			if (duration == 0) {
				duration = 1000;
			}
			// Position inside the current loop: 2500 ms after the start with a 1000 ms duration
			// gives 500.
			int relTime = (int) ((curTime - startTime) % duration);
			movie.setTime(relTime);
			movie.draw(canvas, 0, 0);
			// Schedules another draw so the animation keeps advancing.
			invalidate();
		}
	}

}
