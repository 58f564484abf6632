/*
 * Builds eight palette targets that split lightness from 0 to 1 into equal eighths, each aiming at
 * the middle of its band.
 */
package com.mivorio.dev691939.app774042;

import android.support.v7.graphics.Target;

/**
 * Eight palette targets, one for each eighth of the lightness range, darkest first.
 */
final class PaletteSwatches {
    static final Target TARGET_1 = lightnessBand(0);
    static final Target TARGET_2 = lightnessBand(1);
    static final Target TARGET_3 = lightnessBand(2);
    static final Target TARGET_4 = lightnessBand(3);
    static final Target TARGET_5 = lightnessBand(4);
    static final Target TARGET_6 = lightnessBand(5);
    static final Target TARGET_7 = lightnessBand(6);
    static final Target TARGET_8 = lightnessBand(7);

    /**
     * Band 2 gives minimum 0.25, target 0.3125 and maximum 0.375; neighbouring bands share their
     * edges.
     */
    private static Target lightnessBand(int band) {
        return new Target.Builder()
                .setMinimumLightness(band / 8f)
                .setTargetLightness((band + 0.5f) / 8f)
                .setMaximumLightness((band + 1) / 8f)
                .build();
    }
}
