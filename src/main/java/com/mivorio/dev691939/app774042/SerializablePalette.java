package com.mivorio.dev691939.app774042;

import android.support.v7.d.b;
import android.support.v7.d.c;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Serializable holder for a palette, with targets keyed by their settings.
 */
final class SerializablePalette implements Serializable {
    b palette;

    /**
     * Maps each target's settings key back to its shared instance.
     */
    private static final Map<String, c> swatchKeys;

    static {
        swatchKeys = new HashMap<>();
        swatchKeys.put(swatchKey(c.b), c.b);
        swatchKeys.put(swatchKey(c.a), c.a);
        swatchKeys.put(swatchKey(c.c), c.c);
        swatchKeys.put(swatchKey(c.e), c.e);
        swatchKeys.put(swatchKey(c.f), c.f);
        swatchKeys.put(swatchKey(c.d), c.d);
        swatchKeys.put(swatchKey(PaletteSwatches.TARGET_1), PaletteSwatches.TARGET_1);
        swatchKeys.put(swatchKey(PaletteSwatches.TARGET_2), PaletteSwatches.TARGET_2);
        swatchKeys.put(swatchKey(PaletteSwatches.TARGET_3), PaletteSwatches.TARGET_3);
        swatchKeys.put(swatchKey(PaletteSwatches.TARGET_4), PaletteSwatches.TARGET_4);
        swatchKeys.put(swatchKey(PaletteSwatches.TARGET_5), PaletteSwatches.TARGET_5);
        swatchKeys.put(swatchKey(PaletteSwatches.TARGET_6), PaletteSwatches.TARGET_6);
        swatchKeys.put(swatchKey(PaletteSwatches.TARGET_7), PaletteSwatches.TARGET_7);
        // Two targets with equal settings get the same key, and the later one replaces the
        // earlier.
        swatchKeys.put(swatchKey(PaletteSwatches.TARGET_8), PaletteSwatches.TARGET_8);
    }

    public SerializablePalette(b palette) {
        this.palette = palette;
    }

    /**
     * Joins the target's fields with underscores; the order must stay fixed, or existing keys stop
     * matching.
     */
    private static String swatchKey(c swatch) {
        StringBuilder sb = new StringBuilder();
        sb.append(swatch.j).
                append("_").append(swatch.i[2]).
                append("_").append(swatch.i[1]).
                append("_").append(swatch.h[0]).
                append("_").append(swatch.h[1]).
                append("_").append(swatch.h[2]).
                append("_").append(swatch.i[0]).
                append("_").append(swatch.g[0]).
                append("_").append(swatch.g[1]).
                append("_").append(swatch.g[2]);
        return sb.toString();
    }
}
