/*
 * A seek bar that can show a spinning loading image centred on its thumb. setLoading sets a flag
 * and redraws. While the flag is set, each onDraw draws the normal bar and then the bitmap turned
 * 3 degrees further than in the last frame. It then calls invalidate again, so frames keep coming
 * until loading is cleared. setThumb keeps its own reference to the thumb so getThumb can answer
 * below API 16, where the platform getter is not available.
 */
package com.cmcc.andmusic.soundbox.module.music.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;

import com.cmcc.andmusic.R;

public class PlayerSeekBar extends AppCompatSeekBar
{

    private boolean loading = false;

    /**
     * The current angle in whole degrees, kept within 0 to 359 by the modulo in onDraw.
     */
    private int rotation = 0;

    private Matrix matrix;

    private Bitmap loadingBitmap;

    private Drawable thumbDrawable;

    public PlayerSeekBar( Context context )
    {
        super( context );
        matrix = new Matrix();
        loadingBitmap = BitmapFactory.decodeResource( getResources(), R.drawable.play_plybar_btn_loading );
    }

    public PlayerSeekBar( Context context, AttributeSet attrs )
    {
        super( context, attrs );
        matrix = new Matrix();
        loadingBitmap = BitmapFactory.decodeResource( getResources(), R.drawable.play_plybar_btn_loading );
        setThumb( getContext().getResources().getDrawable( R.drawable.ic_seek_bar_progress_btn ) );
    }

    public void setLoading( boolean loading )
    {
        this.loading = loading;
        invalidate();
    }

    @Override
    public Drawable getThumb()
    {
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN )
        {
            return super.getThumb();
        }
        return thumbDrawable;
    }

    @Override public void setThumb( Drawable thumb )
    {
        Rect originalBounds = null;
        if ( thumbDrawable != null )
        {
            // The old thumb's bounds are kept and copied onto the new thumb so the swap does not
            // move the thumb before the next layout.
            originalBounds = thumbDrawable.getBounds();
        }
        // The superclass receives the new thumb before the field is assigned.
        super.setThumb( thumb );
        thumbDrawable = thumb;
        if ( originalBounds != null && thumbDrawable != null )
        {
            thumbDrawable.setBounds( originalBounds );
        }
    }

    @Override
    public synchronized void onDraw( Canvas canvas )
    {
        super.onDraw( canvas );
        if ( loading )
        {
            canvas.save();

            float degrees = 3.0f;
            rotation = (int) ( rotation + degrees );
            // From 357 the step gives 360, which the modulo wraps back to 0.
            rotation = rotation % 360;
            matrix.reset();
            // The pivot is the bitmap's own centre, so the image spins in place.
            matrix.postRotate( rotation, loadingBitmap.getWidth() / 2, loadingBitmap.getHeight() / 2 );
            // Padding plus the thumb bounds gives the thumb's corner; adding half the thumb size
            // reaches its middle, and taking off half the bitmap size centres the image there,
            // with the thumb offset subtracted on the x axis.
            canvas.translate( getPaddingLeft() + getThumb().getBounds().left
                + +thumbDrawable.getIntrinsicWidth() / 2 - loadingBitmap.getWidth() / 2 - getThumbOffset(),
                getPaddingTop() + getThumb().getBounds().top + thumbDrawable.getIntrinsicHeight() / 2
                    - loadingBitmap.getHeight() / 2 );
            canvas.drawBitmap( loadingBitmap, matrix, null );
            // Restoring undoes the translation so it does not leak into later drawing.
            canvas.restore();

            // Asking for another frame on each pass drives the spin; it stops once loading is
            // false because this branch is skipped.
            invalidate();
        }
    }
}
