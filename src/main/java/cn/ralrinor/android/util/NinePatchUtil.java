package cn.ralrinor.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

/**
 * Loads nine-patch images from assets and rebuilds their serialized nine-patch chunk from the
 * one-pixel black marker border at runtime. decodeBitmap builds a chunk from the decoded pixels
 * and, when the platform accepts it, crops the border off and stores the chunk in the bitmap's
 * private mNinePatchChunk field by reflection. loadDrawable then wraps the result in a
 * NinePatchDrawable with padding read back from the chunk, or in a plain BitmapDrawable when no
 * chunk is present.
 */
public class NinePatchUtil {

	public static Drawable loadDrawable(Context context, String name) {
		Bitmap bitmap = loadAsset(context, name);
		// A bitmap whose built chunk was rejected comes back uncropped and with no chunk, so it is
		// drawn unstretched.
		if (null == bitmap.getNinePatchChunk()) {
			return new BitmapDrawable(bitmap);
		}

		Rect padding = new Rect();
		getPaddingFromChunk(bitmap.getNinePatchChunk(), padding);
		return new NinePatchDrawable(context.getResources(), bitmap,
				bitmap.getNinePatchChunk(), padding, null);
	}

	public static Bitmap decodeBitmap(InputStream inputStream) {
		Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
		byte np_chunk[] = buildChunk(bitmap);
		if (NinePatch.isNinePatchChunk(np_chunk)) {
			// Drops the one-pixel marker border on each side, so a 7 by 7 asset yields a 5 by 5
			// bitmap.
			Bitmap nbmap = Bitmap.createBitmap(bitmap, 1, 1, bitmap.getWidth() - 2,
					bitmap.getHeight() - 2);
			bitmap.recycle();
			try {
				// Reflection on a private platform field by name; if the field is absent, the
				// error is rethrown unchecked through sneakyThrow.
				Field f = nbmap.getClass().getDeclaredField("mNinePatchChunk");
				f.setAccessible(true);
				f.set(nbmap, np_chunk);
			} catch (Throwable ex) {
				throw sneakyThrow(ex);
			}

			return nbmap;
		}
		return bitmap;
	}

	public static Bitmap loadAsset(Context context, String assetName) {
		try {
			InputStream inputStream = context.getAssets().open(assetName);
			Bitmap nmap = decodeBitmap(inputStream);
			inputStream.close();
			return nmap;
		} catch (Throwable ex) {
			throw sneakyThrow(ex);
		}
	}

	public static void getPaddingFromChunk(byte chunk[], Rect padding) {
		// Reads the four padding ints at byte offsets 12, 16, 20 and 24, the same offsets
		// computeInsets writes.
		padding.left = readInt(chunk, 12);
		padding.right = readInt(chunk, 16);
		padding.top = readInt(chunk, 20);
		padding.bottom = readInt(chunk, 24);
	}

	public static byte[] buildChunk(Bitmap image) {
		int width = image.getWidth();
		int height = image.getHeight();

		byte[] chs_chunks = null;
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			int divx = 0;
			int divy = 0;
			int[] xDiv = null;
			int[] yDiv = null;
			// Reserves a 32-byte header; bytes 0 to 3 and the padding ints are filled in after
			// divider and cell data are appended.
			for (int i = 0; i < 32; i++) {
				baos.write(0);
			}

			{
				int[] chs_x = new int[(width - 2)];
				// Reads the top row without its corner pixels; width and height must be at least
				// 3, or these arrays are empty or negative-sized and the code throws.
				image.getPixels(chs_x, 0, width, 1, 0, width - 2, 1);
				int xDivLeft = (chs_x[0] == Color.BLACK) ? 1 : 0;
				int xDivRight = (chs_x[chs_x.length - 1] == Color.BLACK) ? 1
						: 0; 
				int cDivx = 0;
				// Records an index at each change of pixel value, starting from 0, so transparent
				// pixels never open a run: inner row [0, BLACK, BLACK, 0, 0] writes 1 and 3,
				// giving divx 2.
				for (int i = 0; i < chs_x.length; i++) {
					int v = chs_x[i];
					if (cDivx != v) {
						divx++;
						writeInt(baos, i);
						cDivx = v;
					}
				}

				// A run touching the right edge has no closing change, so the row length is
				// written as its end.
				if (xDivRight == 1) {
					divx++;
					writeInt(baos, chs_x.length);
				}

				// Cells along an axis are dividers plus one, less one per edge-touching run; the
				// example's divx of 2 gives 3 cells.
				int newChsXLen = divx + 1;
				if (xDivLeft == 1) {
					newChsXLen--;
				}
				if (xDivRight == 1) {
					newChsXLen--;
				}
				xDiv = new int[newChsXLen];
			}

			{
				int[] chs_y = new int[(height - 2)];
				// Same divider scan down the left column, with stride 1 so the column lands in a
				// contiguous array.
				image.getPixels(chs_y, 0, 1, 0, 1, 1, height - 2);
				int yDivTop = (chs_y[0] == Color.BLACK) ? 1 : 0;
				int yDivBottom = (chs_y[chs_y.length - 1] == Color.BLACK) ? 1
						: 0; 

				int cDivy = 0;
				for (int i = 0; i < chs_y.length; i++) {
					int v = chs_y[i];
					if (cDivy != v) {
						divy++;
						writeInt(baos, i);
						cDivy = v;
					}
				}
				if (yDivBottom == 1) {
					divy++;
					writeInt(baos, chs_y.length);
				}

				int newChsYLen = divy + 1;
				if (yDivTop == 1) {
					newChsYLen--;
				}
				if (yDivBottom == 1) {
					newChsYLen--;
				}
				yDiv = new int[newChsYLen];
			}

			{
				// Writes the value 1 once for each of the xDiv.length times yDiv.length cells.
				for (int i = 0; i < xDiv.length * yDiv.length; i++) {
					writeInt(baos, 0x00000001);
				}
			}

			chs_chunks = baos.toByteArray();
			chs_chunks[0] = 0x01;
			// Divider and cell counts are stored in single bytes, so they are kept exactly only up
			// to 255.
			chs_chunks[1] = (byte) divx;
			chs_chunks[2] = (byte) divy;
			chs_chunks[3] = (byte) (xDiv.length * yDiv.length);
			computeInsets(image, chs_chunks);
		}
		return chs_chunks;
	}

	private static void computeInsets(Bitmap image, byte[] chunks) {
		{
			// Reads the bottom row without corners to find the black-marked content span used for
			// horizontal padding.
			int[] chs_line = new int[image.getWidth() - 2];
			image.getPixels(chs_line, 0, chs_line.length, 1,
					image.getHeight() - 1, chs_line.length, 1);

			// Left padding is the index of the first black pixel; with none black, offset 12 keeps
			// the header's 0.
			for (int i = 0; i < chs_line.length; i++) {
				if (Color.BLACK == chs_line[i]) {
					int insetsLeft = i; 
					writeIntLe(chunks, 12, insetsLeft);
					break;
				}
			}

			for (int i = chs_line.length - 1; i >= 0; i--) {
				if (Color.BLACK == chs_line[i]) {
					int insetsRight = chs_line.length - i - 2; 
					writeIntLe(chunks, 16, insetsRight);
					break;
				}
			}
		}

		{
			int[] chs_line = new int[(image.getHeight() - 2)];
			image.getPixels(chs_line, 0, 1, (image.getWidth() - 1), 0, 1,
					chs_line.length);

			// Top padding comes from the first black pixel down the right column, mirroring the
			// left-padding scan.
			for (int i = 0; i < chs_line.length; i++) {
				if (Color.BLACK == chs_line[i]) {
					int insetsTop = i; 
					writeIntLe(chunks, 20, insetsTop);
					break;
				}
			}

			for (int i = chs_line.length - 1; i >= 0; i--) {
				if (Color.BLACK == chs_line[i]) {
					int insetsBottom = chs_line.length - i - 2; 
					writeIntLe(chunks, 24, insetsBottom);
					break;
				}
			}
		}
	}

	/**
	 * Writes v as four bytes, least significant first; 3 becomes 03 00 00 00.
	 */
	private static void writeInt(OutputStream out, int v) {
		try {
			out.write(0x000000ff & (v >> 0));
			out.write(0x000000ff & (v >> 8));
			out.write(0x000000ff & (v >> 16));
			out.write(0x000000ff & (v >> 24));
		} catch (Throwable ex) {
			throw sneakyThrow(ex);
		}
	}

	private static void writeIntLe(byte[] dst, int offset, int v) {
		dst[offset + 0] = (byte) ((v >> 0) & 0xff);
		dst[offset + 1] = (byte) ((v >> 8) & 0xff);
		dst[offset + 2] = (byte) ((v >> 16) & 0xff);
		dst[offset + 3] = (byte) ((v >> 24) & 0xff);
	}

	private static int readInt(byte[] src, int offset) {
		// Combines bytes least significant first; Java bytes are signed, so a byte of 0x80 or
		// above sign-extends, and results are exact only while every byte stays below 0x80.
		int v = (src[offset + 0] << 0) | (src[offset + 1] << 8)
				| (src[offset + 2] << 16) | (src[offset + 3] << 24);
		return v;
	}

	// 不经声明直接重新抛出受检异常
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is erased, so the original Throwable is thrown unchanged; the RuntimeException
		// return type only lets callers write throw sneakyThrow(ex).
		throw (T) thrown;
	}
}
