/*
 * A view that draws an icon on a white square and a line of text 30 dp below its top, shifting the
 * text so it stays inside the horizontal padding. Colour, text size, padding and icon come from
 * styled attributes. The paint and a width-per-unit scale for a 0 to maxValue range are built only
 * in a pre-draw listener, so onDraw depends on that listener having run first. onDraw centres the
 * text on textBounds' centre and pushes it left or right when it would run past either edge.
 */
package com.cmcc.andmusic.soundbox.module.music.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.cmcc.andmusic.common.util.DensityUtil;
import com.cmcc.andmusic.res.Styleable;

public class ProgressTextView extends View
{
    private static final String TAG = ProgressTextView.class.getSimpleName();
    private int measuredWidth;
    private int measuredHeight;
    private Paint paint;
    private int textColor = Color.WHITE;
    private int offset = 0;
    /**
     * Pixels per unit of maxValue across the padded width; a 440 px view with padding 20 and
     * maxValue 100 gives (440 − 40) / 100 = 4.0.
     */
    private double scale;
    private Rect textBounds = new Rect();
    private float padding;
    private Drawable icon;
    private String text = "";
    private int maxValue = 100;
    private int textSize = 36;

    public ProgressTextView( Context context, AttributeSet attrs )
    {
        super( context, attrs );

        // Without attributes the defaults stay: white text, size 36 px, zero padding and no icon.
        if ( context != null && attrs != null )
        {
            TypedArray typedArray = context.obtainStyledAttributes( attrs, Styleable.ProgressTextView );
            textColor = typedArray.getColor( 0, Color.WHITE );
            textSize = typedArray.getDimensionPixelSize( 2, 36 );
            // Half the attribute value becomes the padding on each side, so the default of 20
            // gives 10 px per side.
            padding = typedArray.getDimension( 1, 20 ) / 2;
            icon = typedArray.getDrawable( 3 );
        }
        getViewTreeObserver().addOnPreDrawListener( new ViewTreeObserver.OnPreDrawListener()
        {
            @Override public boolean onPreDraw()
            {
                // Size and paint are rebuilt before every frame, so a change in measured size is
                // picked up before the next draw.
                measuredHeight = getMeasuredHeight();
                measuredWidth = getMeasuredWidth();
                paint = new Paint();
                paint.setTextSize( textSize );
                paint.setTextAlign( Paint.Align.LEFT );
                paint.setColor( textColor );
                scale = (double) ( measuredWidth - 2.0f * padding ) / ( maxValue );
                return true;
            }
        } );
    }

    @Override protected void onDraw( Canvas canvas )
    {
        // textBounds starts as an empty Rect and is never set here, so centerX is 0.
        float centerX = textBounds.centerX();
        float width = paint.measureText( text );
        // Keep the text inside the view on both sides
        float extraScaleWidth = centerX + width / 2 - ( measuredWidth - padding );
        float scaleLeft = centerX;
        if ( extraScaleWidth > 0 )
        {
            scaleLeft = centerX - extraScaleWidth;
        }
        // The left check works in padded space: with padding 10, scaleLeft 5 and a 60 px text, 15
        // is below 30, so scaleLeft rises by 15 to 20.
        float scaleRight = padding + scaleLeft;
        if ( scaleRight < width / 2 )
        {
            scaleLeft += width / 2 - scaleRight;
        }
        // Everything after this is shifted right by the padding, matching the padded area the text
        // limits use.
        canvas.translate( padding, 0 );

        int Height = icon.getIntrinsicHeight();
        int Width = icon.getIntrinsicWidth();
        // A new bitmap the icon's intrinsic size is filled white on every draw and the icon is
        // drawn over it, so the icon always appears on a white square.
        Bitmap bitmap_Bitmap = Bitmap.createBitmap( Width, Height, Bitmap.Config.ARGB_8888 );
        Canvas canvas_Bitmap = new Canvas( bitmap_Bitmap );
        Paint paint_Bitmap = new Paint();
        paint_Bitmap.setColor( Color.WHITE );
        canvas_Bitmap.drawRect( 0, 0, Width, Height, paint_Bitmap );
        icon.setBounds( 0, 0, Width, Height );
        icon.draw( canvas_Bitmap );
        // The square is placed 40 px left of textBounds' centre, at the view's top.
        canvas.drawBitmap( bitmap_Bitmap, textBounds.centerX() - 40, 0, paint );

        // The baseline sits 30 dp down, using the colour and size set on the shared paint.
        canvas.drawText( text, scaleLeft, DensityUtil.dipToPx( getContext(), 30 ), paint );
        super.onDraw( canvas );
    }
}
