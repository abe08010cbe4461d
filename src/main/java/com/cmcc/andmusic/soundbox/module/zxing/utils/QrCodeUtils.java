/*
 * Both methods turn the bitmap into an RGBLuminanceSource through toSource, wrap it in a binarizer
 * and run a zxing reader with TRY_HARDER and UTF-8 hints. A ReaderException, meaning no code was
 * found, gives null.
 */
package com.cmcc.andmusic.soundbox.module.zxing.utils;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.EnumMap;
import java.util.Map;

/**
 * Decodes a code from a picked image: decodeToResult reads a QR code, decodeToText tries every
 * barcode format with the other binarizer. Both give null when nothing is found.
 */
public final class QrCodeUtils {

    /**
     * bitmap must not be null here: unlike decodeToText, this method does not check it before
     * toSource reads its size.
     */
    public static Result decodeToResult(Bitmap bitmap) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            // HybridBinarizer picks thresholds per local block, which copes with uneven lighting.
            // QRCodeReader reads QR codes only.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(toSource(bitmap))), hints);
        } catch (ReaderException e) {
            return null;
        }
    }

    public static String decodeToText(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            // GlobalHistogramBinarizer uses one threshold for the whole image, and
            // MultiFormatReader tries every format it supports.
            return new MultiFormatReader().decode(new BinaryBitmap(new GlobalHistogramBinarizer(toSource(bitmap))), hints).getText();
        } catch (ReaderException e) {
            return null;
        }
    }

    private static RGBLuminanceSource toSource(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel, so a 4000x3000 image needs 48 MB for this array alone.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // RGBLuminanceSource reduces each ARGB pixel to one gray value.
        return new RGBLuminanceSource(width, height, pixels);
    }
}
