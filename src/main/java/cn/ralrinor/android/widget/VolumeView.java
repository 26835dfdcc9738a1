/*
 * Draws a level meter as stacked horizontal bars centred in the view, one per level, each 8 px
 * above and 10 px wider than the one below; bars past the eleventh are red.
 */
package cn.ralrinor.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class VolumeView extends View {

	private Paint paint;
	private int level = 0;
	private int width;
	private int height;
	private final int barStep = 5;

	public VolumeView(Context context) {
		super(context);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.SQUARE);
		paint.setStrokeWidth(4);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int i = 0; i < level; i++) {
			if (i < 11) {
				paint.setColor(Color.WHITE);
			} else {
				paint.setColor(Color.RED);
			}
			canvas.drawLine(width / 2 - barStep * i, height - 8 * i,
					width / 2 + barStep * i, height - 8 * i, paint);
		}
	}

	public void setLevel(int level) {
		// Size is cached on the first call that finds a laid-out view, and while width is still 0
		// it is read again next time; for example, bar 3 spans the centre plus or minus 15 at
		// height minus 24.
		if (width == 0) {
			width = getWidth();
			height = getHeight() - barStep;
		}
		this.level = level;
		invalidate();
	}
}
