/*
 * Decodes an image stream at a power-of-two sample size, so that neither side exceeds 1024 pixels,
 * or the lower maxWidth and maxHeight limits when those statics are set.
 */
package com.mivorio.dev691939.app774042;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public final class BitmapSampler {

    /**
     * Zero or negative means unset; only values below 1024 tighten the bound, and larger ones
     * change nothing.
     */
    static int maxHeight, maxWidth;

    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;

        int widthLimit = (maxWidth > 0) ? maxWidth : 1024;
        int heightLimit = (maxHeight > 0) ? maxHeight : 1024;

        if (1024 > widthLimit)
            reqWidth = widthLimit;
        if (1024 > heightLimit)
            reqHeight = heightLimit;

        // Double the sample size until both dimensions fit the requested bounds
        int inSampleSize = 1;
        // For example, a 3000x2000 image against 1024x1024: a size of 2 gives 1500x1000 with the
        // width still too big, so a size of 4 gives 750x500.
        while (height / inSampleSize > reqHeight || width / inSampleSize > reqWidth)
            inSampleSize *= 2;

        return inSampleSize;
    }

    /**
     * The stream is read twice, once for bounds only and once for pixels, so it must be able to
     * reset back to its start.
     */
    public static Bitmap decodeSampled(InputStream stream) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(stream, null, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, 1024, 1024);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        try {
            stream.reset();
        } catch (IOException e) {
        }
        return BitmapFactory.decodeStream(stream, null, options);
    }
}
