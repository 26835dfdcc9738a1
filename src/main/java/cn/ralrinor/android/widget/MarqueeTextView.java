/*
 * Draws one line of text itself at a horizontal offset. When the text is wider than the view, it
 * moves the text left one pixel per frame and redraws every 35 ms, jumping back when the end
 * nears. Set the string with setMarqueeText, then call refresh to measure it and decide whether to
 * scroll; size changes refresh on their own.
 */
package cn.ralrinor.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.TextView;

import cn.ralrinor.android.util.AduuUtils;

public class MarqueeTextView extends TextView {

	private String text = "";
	private float textWidth;
	private float scrollX;
	private boolean scrolling;
	private float baseline;
	private float gap = 50;

	private Paint paint;

	public MarqueeTextView(Context context) {
		super(context);
	}

	public void refresh() {
		textWidth = getPaint().measureText(text);
		gap = getWidth()/4;
		if (gap == 0){
			gap = 50;
		}
		baseline = getTextSize() + getPaddingTop();
		stopScroll();

		if ((getWidth() > 0) && (textWidth > getWidth())) {
			startScroll();
		}
	}

	/**
	 * 开始滚动
	 */
	private void startScroll() {
		scrollX = gap;
		scrolling = true;
	}

	/**
	 * 停止滚动
	 */
	private void stopScroll() {
		scrollX = 0;
		scrolling = false;
	}

	@Override
	public void setTypeface(Typeface tf) {
		super.setTypeface(tf);
		// onDraw uses this paint field, which only these three setters assign.
		paint = getPaint();
		paint.setTypeface(tf);
	}

	@Override
	public void setTextColor(int color) {
		super.setTextColor(color);
		paint = getPaint();
		paint.setColor(color);
	}

	@Override
	public void setTextSize(float size) {
		super.setTextSize(AduuUtils.dpToPx(getContext(), size));
		paint = getPaint();
		paint.setTextSize(AduuUtils.dpToPx(getContext(), size));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		refresh();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawText(text, scrollX, baseline, paint);
		if (!scrolling) return;
		
		try {
			scrollX -= 1;
			// With width 400 and text 1000 wide, gap is 100 and stopX is 700, so the text runs
			// from x=100 to -700, where its end sits three quarters across.
			int stopX = (int) (textWidth - 3 * getWidth() / 4);

			if (scrollX < -stopX) {
				scrollX = gap;
			}
			postInvalidateDelayed(35);

		} catch (Exception e) {
		}
	}

	public void setMarqueeText(String text) {
		this.text = text;
	}
}
