/*
 * Stand-in for the rounded-corners transformation of a Glide 3 image-transformations library (package a.a.a.a as
 * the app names it), which no registry serves: draws the bitmap with the given corners rounded to the radius.
 */
package a.a.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class c extends BitmapTransformation {
    private final int radius;
    /**
     * Only ALL is defined, unlike the library's CornerType, which also names single corners and
     * sides; transform never reads cornerType, only getId does.
     */
    private final a_2 cornerType;

    /** Which corners are rounded. */
    public enum a_2 {
        ALL
    }

    public c(Context context, int radius, a_2 cornerType) {
        super(context);
        this.radius = radius;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int w = toTransform.getWidth();
        int h = toTransform.getHeight();
        Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        result.setHasAlpha(true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(result).drawRoundRect(new RectF(0, 0, w, h), radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        return "a.a.a.a.c(radius=" + radius + ", cornerType=" + cornerType.name() + ")";
    }
}
