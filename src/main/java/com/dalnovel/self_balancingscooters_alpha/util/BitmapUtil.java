package com.dalnovel.self_balancingscooters_alpha.util;

import android.graphics.Bitmap;

/**
 * Small copies of pictures, e.g. the thumb of a shared picture.
 */
public class BitmapUtil {

    // Longest side of a thumb, in pixels
    private static final int THUMB_SIZE = 150;

    /**
     * A copy scaled down so that its longest side is at most 150 px; needRecycle recycles the source.
     */
    public static Bitmap compressBitmap(Bitmap bitmap, boolean needRecycle) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(width, height));
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
                Math.max(1, Math.round(height * scale)), true);
        if (needRecycle && thumb != bitmap) {
            bitmap.recycle();
        }
        return thumb;
    }
}
