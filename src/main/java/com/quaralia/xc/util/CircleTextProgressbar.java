/*
 * Draws the view's text inside a ring whose colored arc shrinks as a countdown runs. reStart
 * cancels any running countdown, sets progress to 100 and posts step. Each step lowers progress by
 * one, redraws, reports (what, progress) to the listener and reposts itself until progress reaches
 * 0, so a full run takes about timeMillis in 100 steps. onDraw paints the filled inner circle, the
 * outline ring and the progress arc before the text.
 */
package com.quaralia.xc.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A round text button with a progress ring: reStart() counts the progress down from 100 to 0 over
 * the time set, telling the listener at each step.
 */
public class CircleTextProgressbar extends TextView {
	public interface OnCountdownProgressListener {
		void onProgress(int what, int progress);
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF arc = new RectF();
	private long timeMillis = 3000;
	private int outLineColor = Color.BLACK, inCircleColor = Color.TRANSPARENT, progressColor = Color.BLUE;
	/**
	 * progress runs from 100 down to 0; what is the caller's tag, passed back with every report.
	 */
	private int progressLineWidth = 8, progress = 100, what;
	private OnCountdownProgressListener listener;

	private final Runnable step = new Runnable() {
		@Override
		public void run() {
			progress--;
			invalidate();
			if (listener != null)
				listener.onProgress(what, progress);
			if (progress > 0)
				postDelayed(this, timeMillis / 100);
		}
	};

	public CircleTextProgressbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTimeMillis(long timeMillis) {
		this.timeMillis = timeMillis;
	}

	public void setOutLineColor(int color) {
		outLineColor = color;
	}

	public void setInCircleColor(int color) {
		inCircleColor = color;
	}

	public void setProgressColor(int color) {
		progressColor = color;
	}

	public void setProgressLineWidth(int width) {
		progressLineWidth = width;
	}

	public void setCountdownProgressListener(int what, OnCountdownProgressListener listener) {
		this.what = what;
		this.listener = listener;
	}

	public void reStart() {
		// Removing the pending step first keeps two countdowns from running at once at double
		// speed.
		removeCallbacks(step);
		progress = 100;
		invalidate();
		postDelayed(step, timeMillis / 100);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float r = Math.min(getWidth(), getHeight()) / 2f;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(inCircleColor);
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r - progressLineWidth, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(progressLineWidth);
		paint.setColor(outLineColor);
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r - progressLineWidth / 2f, paint);
		paint.setColor(progressColor);
		arc.set(getWidth() / 2f - r + progressLineWidth / 2f, getHeight() / 2f - r + progressLineWidth / 2f,
				getWidth() / 2f + r - progressLineWidth / 2f, getHeight() / 2f + r - progressLineWidth / 2f);
		// The arc starts at -90 degrees, the top, and sweeps clockwise 360 * progress / 100
		// degrees, e.g. 270 degrees at progress 75.
		canvas.drawArc(arc, -90, 360 * progress / 100f, false, paint);
		super.onDraw(canvas);
	}
}
