/*
 * Draws a standard ProgressBar turned a quarter turn, so it fills from bottom to top. Measuring
 * passes the specs in swapped order and swaps the result back, size changes pass swapped
 * dimensions, and drawing rotates and shifts the canvas so the horizontal bar lands inside the
 * view's bounds.
 */
package com.lorvitor.love.client.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class GuardVerticalProgressBar extends ProgressBar {
	public GuardVerticalProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GuardVerticalProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GuardVerticalProgressBar(Context context) {
		super(context);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		// After the -90 rotation and a shift of -height, a local x of 0 lands at the bottom edge
		// and a local x equal to the height lands at the top.
		canvas.rotate(-90);
		canvas.translate(-getHeight(), 0);
		super.onDraw(canvas);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A view laid out 20 wide and 200 tall is measured by the parent as a 200 by 20 bar, and
		// that result is swapped back to 20 by 200.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The parent receives the swapped size, so it lays out its bar along the view's height.
		super.onSizeChanged(h, w, oldw, oldh);
	}

}
