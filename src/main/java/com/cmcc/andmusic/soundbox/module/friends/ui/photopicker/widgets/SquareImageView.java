/*
 * An image view that always measures as a square one third of the screen width less the grid
 * spacing, which is the same size PhotoAdapter uses for its cells. The layout's width and height
 * constraints are ignored.
 */
package com.cmcc.andmusic.soundbox.module.friends.ui.photopicker.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.cmcc.andmusic.soundbox.module.friends.ui.photopicker.util.PhotoPickerUtils;

/**
 * 正方形ImageView
 */
public class SquareImageView extends AppCompatImageView {
    Context context;
    int size;
    public SquareImageView(Context context) {
        this(context, null);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareImageView(Context context, AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The size is computed once per instance from the display metrics at construction time.
        size = (PhotoPickerUtils.getScreenWidth(this.context) - PhotoPickerUtils.getSpacingPx(this.context)) / 3;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both measure specs are ignored; setMeasuredDimension alone meets onMeasure's contract,
        // so super is not called.
        setMeasuredDimension(size, size);
    }
}
