/*
 * Overlays a black 3 px crosshair on the image. Full-width and full-height center lines are drawn,
 * plus two short vertical ticks on either side of the vertical line. All sizes are recomputed from
 * the canvas clip bounds on each draw.
 */
package com.telvanex.lg.dj.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.ImageView;

public class CaptureFaceView extends ImageView {
	private Paint paint = new Paint();

	public CaptureFaceView(Context context) {
		super(context);

		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
	}

	@Override
	public void onDraw(Canvas canvas) {
		// The image is drawn first, so the guide lines land on top of it.
		super.onDraw(canvas);

		Rect rect = canvas.getClipBounds();
		// 横中线
		canvas.drawLine(0, rect.centerY(), rect.width(), rect.centerY(), paint);
		// 竖中线
		canvas.drawLine(rect.centerX(), 0, rect.centerX(), rect.height(), paint);

		// Integer division: a 600x400 clip puts the ticks 50 px either side of center, each 40 px
		// tall, from centerY-20 to centerY+20.
		int unitWidth = rect.width() / 12;// 中线左右两边的线距离中线的宽度
		int lineHeight = rect.height() / 10; // 中线左右两边的线的高度
		int startY = rect.centerY() - lineHeight / 2;
		int stopY = rect.centerY() + lineHeight / 2;
		// 中线左边竖线
		canvas.drawLine(rect.centerX() - unitWidth, startY, rect.centerX()
				- unitWidth, stopY, paint);
		// 中线右边竖线
		canvas.drawLine(rect.centerX() + unitWidth, startY, rect.centerX()
				+ unitWidth, stopY, paint);
	}
}
