/*
 * Draws a red 5 px rectangle outline centered in the view's clip bounds. Its width and height are
 * the fractions WIDTH_PECENTAGE and HEIGHT_PECENTAGE of the clip.
 */
package com.telvanex.lg.dj.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.ImageView;

public class FocusRect extends ImageView {
	public static final double WIDTH_PECENTAGE = 0.6;
	public static final double HEIGHT_PECENTAGE = 0.5;
	private Paint paint = new Paint();

	public FocusRect(Context context) {
		super(context);

		paint.setAntiAlias(true);
		paint.setColor(Color.RED);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(5);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect rect = canvas.getClipBounds();

		// For a 1000x800 clip centered at (500,400), this gives left 200, right 800, top 200,
		// bottom 600. The int casts truncate any fractions.
		int left = (int) (rect.centerX() - rect.width() * WIDTH_PECENTAGE / 2);
		int right = (int) (rect.centerX() + rect.width() * WIDTH_PECENTAGE / 2);
		int top = (int) (rect.centerY() - rect.height() * HEIGHT_PECENTAGE / 2);
		int bottom = (int) (rect.centerY() + rect.height()
				* HEIGHT_PECENTAGE / 2);

		Rect newRect = new Rect(left, top, right, bottom);
		canvas.drawRect(newRect, paint);
	}
}
