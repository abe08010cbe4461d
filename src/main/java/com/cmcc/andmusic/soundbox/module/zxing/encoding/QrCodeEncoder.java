/*
 * Encodes with QRCodeWriter into a 500x500 BitMatrix using a UTF-8 hint and a one-module margin.
 * It then copies each module into an ARGB pixel array and builds one bitmap from it. Null input or
 * a failed encoding returns null instead of throwing.
 */
package com.cmcc.andmusic.soundbox.module.zxing.encoding;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws a text as a black on white QR code bitmap; null when the text cannot be encoded.
 */
public final class QrCodeEncoder {

    private static final int SIZE = 500;

    public static Bitmap encodeAsBitmap(String contents) {
        if (contents == null) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // Without this hint, text outside the library's default character set could not be encoded
        // as intended.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A margin of one module keeps the white border narrow inside the requested 500 px.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE, SIZE, SIZE, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        // The matrix size is read back rather than assumed to equal SIZE.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Pixels are row-major, with (x, y) at y*width+x, matching the stride of width that
            // setPixels is given below.
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
