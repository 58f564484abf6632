/*
 * Converts density-independent pixels to whole pixels, rounded to nearest: 2 dp at density 1.5
 * gives 3.
 */
package com.mivorio.dev691939.app774042;

import android.content.Context;
import android.util.TypedValue;

final class DensityUtils {

    static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
