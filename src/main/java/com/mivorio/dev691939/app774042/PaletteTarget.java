package com.mivorio.dev691939.app774042;

import android.graphics.drawable.Drawable;
import android.support.v7.d.b;

import com.bumptech.glide.f.a.c;
import com.bumptech.glide.f.b.g;
import com.bumptech.glide.h.h;

/**
 * Glide target that hands a loaded palette to a callback.
 */
public final class PaletteTarget extends com.bumptech.glide.f.b.a<b> {
    PaletteCallback callback;

    private final int width;
    private final int height;

    public PaletteTarget(PaletteCallback callback) {
        // Both sizes are MIN_VALUE, the value the size check at 800 must accept.
        this(callback, Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    private PaletteTarget(PaletteCallback callback, int width, int height) {
        this.callback = callback;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void a(Drawable placeholder) {
        super.a(placeholder);
    }

    @Override
    public final void a(g cb) {
        // Fails early with a readable message when the sizes are invalid.
        if (!h.a(width, height)) {
            throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given"
                    + " width: " + width + " and height: " + height
                    + ", either provide dimensions in the constructor or call override()");
        }
        cb.a(width, height);
    }

    @Override
    public final void a(Exception e, Drawable errorDrawable) {
        super.a(e, errorDrawable);
    }

    @Override
    public final void a(b palette, c transition) {
        // A null callback drops the result.
        if (callback != null)
            callback.onPaletteReady(palette);
    }
}
