/*
 * Callback that receives a finished Palette, as PaletteTarget delivers it.
 */
package com.mivorio.dev691939.app774042;

import android.support.v7.graphics.Palette;

public interface PaletteCallback {
    void onPaletteReady(Palette palette);
}
