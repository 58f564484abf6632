/*
 * Glide target that passes a decoded Palette on to a PaletteCallback. The public constructor sets
 * width and height to Integer.MIN_VALUE, which is Glide's Target.SIZE_ORIGINAL, so
 * Util.isValidDimensions accepts it and getSize asks for the source at its original size. Load
 * start and failure go to BaseTarget unchanged.
 */
package com.mivorio.dev691939.app774042;

import android.graphics.drawable.Drawable;
import android.support.v7.graphics.Palette;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.util.Util;

public final class PaletteTarget extends com.bumptech.glide.request.target.BaseTarget<Palette> {
    /**
     * Package-visible and not final, so it can be swapped or cleared later; onResourceReady skips
     * delivery while it is null.
     */
    PaletteCallback callback;

    private final int width;
    private final int height;

    public PaletteTarget(PaletteCallback callback) {
        this(callback, Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    private PaletteTarget(PaletteCallback callback, int width, int height) {
        this.callback = callback;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
    }

    @Override
    public final void getSize(SizeReadyCallback cb) {
        if (!Util.isValidDimensions(width, height)) {
            throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given"
                    + " width: " + width + " and height: " + height
                    + ", either provide dimensions in the constructor or call override()");
        }
        // Glide waits for this call before it starts the load, so the request goes ahead only once
        // both dimensions have passed the check.
        cb.onSizeReady(width, height);
    }

    @Override
    public final void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
    }

    @Override
    public final void onResourceReady(Palette palette, GlideAnimation<? super Palette> transition) {
        // The animation argument is ignored; the palette goes straight to the callback.
        if (callback != null)
            callback.onPaletteReady(palette);
    }
}
