/*
 * Bitmap helpers that write a bitmap to a PNG file, save one into the shared Pictures folder and
 * register it with the media scanner, snapshot a view, and read an image's EXIF rotation. The
 * Context overload builds the target path and hands the write to the path-based saveBitmap, so
 * both overloads share its bitmap checks and IOException handling. Failures come back as false, or
 * 0 degrees, rather than as thrown exceptions.
 */
package com.cmcc.andmusic.soundbox.module.friends.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片资源基本处理工具类
 */

@SuppressLint("NewApi")
public final class BitmapUtils {

    /** 保存bitmap到指定文件,格式为png */
    public static boolean saveBitmap(Bitmap bmp, String filePath) {
        // Returns false before any file is touched, so a recycled bitmap never produces an empty
        // file.
        if (bmp == null || bmp.isRecycled()) {
            return false;
        }
        try {
            File picFile = new File(filePath);
            // An existing file is deleted here, and FileOutputStream then creates it again, so
            // each write starts from an empty file. A missing parent directory makes the open
            // throw IOException, and the method returns false.
            if (!picFile.exists()) {
                picFile.createNewFile();
            } else {
                picFile.delete();
            }
            FileOutputStream fos = new FileOutputStream(picFile);
            // PNG is lossless, so the quality value of 95 does not change the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 95, fos); // 转换为PNG格式
            fos.flush();
            fos.close();
            return true;
        } catch (IOException ex) {
            ex.printStackTrace();
            return false;
        }
    }



    /**
     * Saves the bitmap as name.png in the system Pictures folder and has the media scanner add it
     * to the gallery.
     */
    public static boolean saveBitmap(Context context, Bitmap bmp, String name) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // mkdirs runs only when the folder is not already a directory. A false return here means
        // no file was written.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        // For example, name "cover" gives Pictures/cover.png, and an existing file with that name
        // is replaced.
        String path = new File(dir, name + ".png").getAbsolutePath();
        if (!saveBitmap(bmp, path)) {
            return false;
        }
        // The scan runs asynchronously with no callback, so true means the file is written, not
        // that the gallery already lists it.
        MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{"image/png"}, null);
        return true;
    }

    /** The view as it is drawn now, at its laid-out size. */
    public static Bitmap viewToBitmap(View view) {
        // Needs a laid-out view; a width or height of 0 makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 获取exif 中的旋转属性
     *
     * @param uri uri
     * @return 0或者270，180， 90
     */
    public static int getExifRotation(String uri) {
        ExifInterface exif = null;
        int degree = 0;
        try {
            // The argument is used as a file path for ExifInterface.
            exif = new ExifInterface(uri);
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Any orientation other than the three rotations, including the flip values, maps to
            // 0. So does an IOException while reading the file.
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }
}
