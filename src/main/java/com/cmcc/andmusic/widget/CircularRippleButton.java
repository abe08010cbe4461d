/*
 * Draws a filled circular button with a centred label and, while attached to a window, two
 * expanding, fading ripple rings. A Handler started in onAttachedToWindow ticks about every 10 ms.
 * Each tick redraws and advances innerProgress and outerProgress, wrapping each back to 0 after
 * 100, until onDetachedFromWindow clears running and the queued messages. onMeasure squares the
 * view to its padded inner size and fixes the centre and radii. onDraw turns the two progress
 * values into ring radius and alpha.
 */
package com.cmcc.andmusic.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.cmcc.andmusic.res.Styleable;

public class CircularRippleButton extends View {

    private Paint circlePaint = new Paint();
    int size;
    float centerX;
    float centerY;
    float innerRadius;
    float outerRadius;
    private int innerProgress = 0;
    /**
     * Starting at -33 keeps the second ring a third of a cycle behind the first; onDraw skips it
     * while negative.
     */
    private int outerProgress = innerProgress - 33;

    private Paint textPaint = new Paint();
    private int textResId;
    private int textSize;
    private int textColor;
    private int strokeWidth = getDefaultStrokeWidth();
    private int color = 0xFFFFFFFF;

    private boolean running;
    private int offsetTop;
    private int offsetBottom;
    private int offsetLeft;
    private int offsetRight;
    private int width;
    private int height;

    /**
     * Runs on the Looper of the thread that builds the view. Every message invalidates, but only
     * while running does it advance the counters and post the next tick, so clearing running ends
     * the loop.
     */
    private Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            invalidate();
            if (running) {
                innerProgress++;
                if (innerProgress > 100) {
                    innerProgress = 0;
                }
                outerProgress++;
                if (outerProgress > 100) {
                    outerProgress = 0;
                }
                sendEmptyMessageDelayed(0, 10);
            }
        }
    };

    public CircularRippleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CircularRippleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        readAttributes(context, attrs);
        initPaint();
    }


    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                Styleable.CircularRippleButton,
                0, 0);
        try {
            strokeWidth = a.getDimensionPixelSize(0, strokeWidth);
            color = a.getColor(1, color);

            textSize = a.getDimensionPixelSize(2, textSize);
            textResId = a.getResourceId(3, textResId);
            textColor = a.getColor(4, textColor);
        } finally {
            a.recycle();
        }
    }

    private void initPaint() {
        circlePaint.setColor(color);
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mMeasuredWidth = getMeasuredWidth();
        int mMeasuredHeight = getMeasuredHeight();
        int insideWidth = Math.min(mMeasuredHeight
                - getPaddingTop()
                - getPaddingBottom(), mMeasuredWidth - getPaddingLeft()
                - getPaddingRight());
        // Integer division happens before the float conversion, e.g. insideWidth 200 gives centre
        // (100,100), innerRadius 50, outerRadius 65.
        centerX = insideWidth / 2;
        centerY = insideWidth / 2;
        innerRadius = insideWidth / 4;
        outerRadius = innerRadius + 15;
        size = insideWidth;
        setMeasuredDimension(insideWidth, insideWidth);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (running) {
            // Integer arithmetic: size 200 gives factor 30, so each ring grows from outerRadius +
            // 2 up to 30 px further out.
            final float factor = size * 3 / 20;
            /**
             * 里面的圆
             */
            circlePaint.setAlpha(100);
            circlePaint.setStyle(Paint.Style.STROKE);
            // Rings use the default 3dp width, not the strokeWidth attribute.
            circlePaint.setStrokeWidth(getDefaultStrokeWidth());
            // Alpha falls from 100 to 0 as progress rises, so each ring fades as it expands.
            int inneralpha = (int) (100 - 1.0f * innerProgress);
            circlePaint.setAlpha(inneralpha);
            canvas.drawCircle(centerX, centerY, outerRadius + 2 + factor * innerProgress / 100,
                    circlePaint);
            int outerAlpha;
            if (outerProgress >= 0) {
                outerAlpha = (int) (100 - 1.0f * outerProgress);
                circlePaint.setAlpha(outerAlpha);
                canvas.drawCircle(centerX, centerY, outerRadius + 2 + factor * outerProgress / 100,
                        circlePaint);
            }

        }

        // The ripple pass leaves the paint in STROKE mode, so FILL is restored before drawing the
        // translucent outer disc and the opaque inner disc.
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setAlpha(100);
        canvas.drawCircle(centerX, centerY, outerRadius, circlePaint);
        circlePaint.setAlpha(255);
        canvas.drawCircle(centerX, centerY, innerRadius, circlePaint);
        try {
            // The label is looked up on every frame and drawn only when it has four characters,
            // split two and two. A missing resource is caught and logged, so the discs still draw.
            String st = getResources().getString(textResId);
            if (4 == st.length()) {
                String firstLine = st.substring(0, 2);
                String secondLine = st.substring(2, st.length());
                float xpos = textPaint.measureText(firstLine);
                float xpos1 = textPaint.measureText(secondLine);
                Paint.FontMetrics baseline = textPaint.getFontMetrics();
                int h =(int) Math.ceil(baseline.descent - baseline.ascent);
                float xpos2 = (size - xpos) / 2;
                float xpos3 = (size - xpos1) / 2;
                canvas.drawText(firstLine, xpos2, size  / 2 - 10,
                        textPaint);
                canvas.drawText(secondLine, xpos3, size  / 2 + h - 2,
                        textPaint);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        
    }

    /** The ripples run while the view is in a window. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // running must be true before the first message, or the handler would not post the next
        // tick.
        running = true;
        handler.sendEmptyMessage(0);
    }

    @Override
    protected void onDetachedFromWindow() {
        running = false;
        // Removing queued messages stops a pending tick, and running = false keeps any handler
        // call from posting again.
        handler.removeMessages(0);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
        // Centres a square in a non-square view, e.g. 300×200 gives diameter 200 and offsetLeft =
        // paddingLeft + 50.
        int diameter = Math.min(this.width, this.height);
        int minHori = this.width - diameter;
        int minVert = this.height - diameter;
        offsetTop = getPaddingTop() + (minVert / 2);
        offsetBottom = getPaddingBottom() + (minVert / 2);
        offsetLeft = getPaddingLeft() + (minHori / 2);
        offsetRight = getPaddingRight() + (minHori / 2);
        this.invalidate();
    }

    /**
     * 获取默认画笔宽度
     */
    private int getDefaultStrokeWidth() {
        // Converts 3dp to pixels with rounding, e.g. density 3 gives 9.
        return (int) ((3f * getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Changes only the paint; the textColor field keeps its old value.
     */
    public void setTextColor(int color) {
        if (textPaint != null) {
            textPaint.setColor(color);
        }
        invalidate();
    }

}
