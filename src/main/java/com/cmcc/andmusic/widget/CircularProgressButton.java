/*
 * Draws a square, circular progress indicator with an optional two-part disc behind it and a short
 * centred label. onMeasure squares the view and sizes two ovals from the stroke widths. onDraw
 * fills those ovals as a faint ring around an opaque disc, sweeps a progress arc from the top, and
 * draws the label. Progress is a 0–100 value: setProgress caps it and redraws, and ObjectAnimator
 * drives it through the "progress" property by calling getProgress and setProgress.
 */
package com.cmcc.andmusic.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.res.Styleable;

public class CircularProgressButton extends View {

	/**
	 * Percentage shown by the arc; only setProgress caps it at 100.
	 */
	private float progress = 0;
	private int progressBarWidth = (int) getResources().getDimensionPixelSize(
			R.dimen.default_stroke_width); // Width of progress bar
	private float backgroundProgressBarWidth = getResources().getDimension(
			R.dimen.default_background_stroke_width); // Width of background of
														// progress bar
	private int color = 0xFF000000; // Color of progress bar
	private int backgroundColor = 0xFF888888;private int textSize = 50;
	private int textResId;
	private String text;
	private int textColor = 0xFF000000;

	/**
	 * Canvas angles count clockwise from three o'clock, so -90 starts the arc at twelve o'clock.
	 */
	private int startAngle = -90;
	private boolean drawBackground = true;

	private Paint backgroundPaint; // Paint of background of progress bar
	private Paint progressPaint; // Paint of progress bar
	private Paint textPaint;

	private RectF progressRect = new RectF();
	private RectF backgroundRect = new RectF();
	/**
	 * Converts 5dp to pixels with rounding, e.g. density 2 gives (int) 10.5 = 10; it is the gap
	 * between the outer oval and the inner disc.
	 */
	private float strokeInset = (int) ((5f * getResources()
			.getDisplayMetrics().density) + 0.5f);

	private ObjectAnimator animator; // Animation that use for animate
										// CircularProgressBar

	public CircularProgressButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Values are read by index into Styleable.CircularProgressButton, so these indices must
		// follow that array's order.
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				Styleable.CircularProgressButton, 0, 0);
		try {
			progress = a.getFloat(0, progress);
			progressBarWidth = a.getDimensionPixelSize(3, progressBarWidth);
			backgroundProgressBarWidth = a.getDimension(4,
					backgroundProgressBarWidth);
			color = a.getInt(1, color);
			backgroundColor = a.getInt(2, backgroundColor);

			textSize = a.getDimensionPixelSize(5, textSize);
			textResId = a.getResourceId(6, textResId);
			text = getResources().getString(textResId);
			textColor = a.getColor(7, textColor);
			drawBackground = a.getBoolean(8, true);
		} finally {
			// Recycling in finally releases the TypedArray even when a lookup throws.
			a.recycle();
		}
		backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		backgroundPaint
				.setColor(getResources().getColor(android.R.color.white));
		backgroundPaint.setAntiAlias(true);
		backgroundPaint.setStyle(Paint.Style.FILL);
		backgroundPaint.setStrokeCap(Paint.Cap.ROUND);

		progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		progressPaint.setColor(color);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(progressBarWidth);
		textPaint = new Paint();
		textPaint.setTextSize(textSize);
		textPaint.setAntiAlias(true);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setColor(textColor);

		// The animator finds the "progress" setter and getter by name, so renaming setProgress or
		// getProgress breaks animation; this one targets 100 over 3 s and is not started here.
		animator = ObjectAnimator.ofFloat(this, "progress", 100);
		animator.setDuration(3000);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (drawBackground) {
			// Alpha 100 on the larger oval and 255 on the inset one gives a translucent ring
			// around a solid disc; alpha is reset to 255 before the second draw.
			backgroundPaint.setAlpha(100);
			canvas.drawOval(progressRect, backgroundPaint);
			backgroundPaint.setAlpha(255);
			canvas.drawOval(backgroundRect, backgroundPaint);
		}

		// Maps percent to sweep degrees, e.g. progress 25 gives 90, ending at three o'clock.
		float angle = 360 * progress / 100;
		canvas.drawArc(progressRect, startAngle, angle, false, progressPaint);
		Paint.FontMetrics baseline = textPaint.getFontMetrics();
		// Full line height from ascent to descent, used to place the second line below the first.
		int h =(int) Math.ceil(baseline.descent - baseline.ascent);
		if (drawBackground) {
			// Four characters split into two lines of two around the vertical centre, and two
			// characters go on one line; other lengths draw nothing. Width is used for both axes
			// because onMeasure keeps the view square.
			if (4 == text.length()) {
				String firstLine = text.substring(0, 2);
				float xpos = (getMeasuredWidth() - textPaint
						.measureText(firstLine)) / 2;
				canvas.drawText(firstLine, xpos, getMeasuredWidth() / 2 - 10,
						textPaint);
				String secondLine = text.substring(2, text.length());
				xpos = (getMeasuredWidth() - textPaint.measureText(secondLine)) / 2;
				canvas.drawText(secondLine, xpos, getMeasuredWidth() / 2 + h - 2,
						textPaint);
			} else if (2 == text.length()) {
				float xpos = (getMeasuredWidth() - textPaint
						.measureText(text)) / 2;
				canvas.drawText(text, xpos, getMeasuredWidth() / 2 + h/2 - 6,
						textPaint);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = getDefaultSize(getSuggestedMinimumHeight(),
				heightMeasureSpec);
		int width = getDefaultSize(getSuggestedMinimumWidth(),
				widthMeasureSpec);
		int min = Math.min(width, height);
		setMeasuredDimension(min, min);
		// Insetting by the wider stroke keeps the centred stroke inside the view; e.g. min 200 and
		// offset 8 give progressRect 8..192 and, with strokeInset 5, backgroundRect 13..187.
		float offset = progressBarWidth > backgroundProgressBarWidth ? progressBarWidth
				: backgroundProgressBarWidth;
		progressRect.set(0 + offset, 0 + offset, min - offset, min - offset);

		backgroundRect.set(progressRect.left + strokeInset, progressRect.top
				+ strokeInset, progressRect.right - strokeInset,
				progressRect.bottom - strokeInset);

	}

	public float getProgress() {
		return progress;
	}

	public void setProgress(float angle) {
		// Values above 100 become 100, e.g. 150 gives 100; invalidate schedules the redraw.
		this.progress = angle <= 100 ? angle : 100;
		invalidate();
	}

	public void setText(String text) {
		this.text = text;
		invalidate();
	}
	
	
	public float getProgressBarWidth() {
		return progressBarWidth;
	}

	/**
	 * The field keeps a truncated int for layout while the paint gets the float; requestLayout
	 * reruns onMeasure so both ovals are inset again.
	 */
	public void setProgressBarWidth(float progressBarWidth) {
		this.progressBarWidth = (int) progressBarWidth;
		progressPaint.setStrokeWidth(progressBarWidth);
		requestLayout();
		invalidate();
	}

	public float getBackgroundProgressBarWidth() {
		return backgroundProgressBarWidth;
	}

	public void setBackgroundProgressBarWidth(float backgroundProgressBarWidth) {
		this.backgroundProgressBarWidth = backgroundProgressBarWidth;
		backgroundPaint.setStrokeWidth(backgroundProgressBarWidth);
		requestLayout();
		invalidate();
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
		progressPaint.setColor(color);
		invalidate();
		requestLayout();
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	@Override
	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
		backgroundPaint.setColor(backgroundColor);
		invalidate();
		requestLayout();
	}

	/**
	 * Each call builds a new animator from the current progress to the target over 2 s with
	 * deceleration and stores it, so later setDuration calls reach this running animator.
	 */
	public void setProgressWithAnimation(float progress) {
		// Replaces the animator and starts it.
		animator = ObjectAnimator.ofFloat(this, "progress", progress);
		animator.setDuration(2000);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.start();
	}

	/**
	 * Affects only the animator currently held in the field.
	 */
	public void setDuration(int duration) {
		animator.setDuration(duration);
	}

}
