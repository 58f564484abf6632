/*
 * Glide decoder that turns a stream into a Palette along one of two paths. It peeks at the first
 * byte: a zero marks data written by PaletteEncoder, which goes to the wrapped palette decoder
 * once the marker is removed. Any other byte sends the stream to the wrapped bitmap decoder, and a
 * palette is generated from that bitmap against the eight PaletteSwatches targets. The bitmap
 * resource is recycled once the palette has been built.
 */
package com.mivorio.dev691939.app774042;

import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PaletteStreamDecoder implements ResourceDecoder<InputStream, Palette> {

    private final ResourceDecoder<InputStream, Palette> paletteDecoder;
    private final ResourceDecoder<InputStream, Bitmap> bitmapDecoder;

    public PaletteStreamDecoder(ResourceDecoder<InputStream, Palette> paletteDecoder,
                                ResourceDecoder<InputStream, Bitmap> bitmapDecoder) {
        this.paletteDecoder = paletteDecoder;
        this.bitmapDecoder = bitmapDecoder;
    }

    private Resource<Palette> decodePalette(InputStream stream, int width, int height) throws IOException {
        // BufferedInputStream always supports mark and reset, which the one-byte peek below needs,
        // so after this wrap the "Cannot peek" branch is not taken.
        if (!stream.markSupported())
            stream = new BufferedInputStream(stream);

        boolean isPalette = false;
        Resource<Bitmap> bitmapResource;
        Palette palette;

        if (stream.markSupported()) {
            // check type of stream
            stream.mark(1);
            isPalette = (stream.read() == 0);
            // reset() puts the peeked byte back, so both paths start reading at the stream's first
            // byte.
            stream.reset();
        } else {
            throw new IllegalArgumentException("Cannot peek");
        }

        if (isPalette) {
            // read as palette
            if (stream.read() != 0)
                throw new IOException("Cannot read palette magic.");
            // The marker byte was consumed just above, so the palette decoder sees only the bytes
            // the wrapped encoder wrote.
            return paletteDecoder.decode(stream, width, height);
        }

        // feed palette from bitmap decode
        bitmapResource = bitmapDecoder.decode(stream, width, height);
        try {
            // clearTargets drops the builder's default targets, so the palette is computed only
            // for the eight targets added here.
            palette = new Palette.Builder(bitmapResource.get()).clearTargets()
                    .addTarget(PaletteSwatches.TARGET_1)
                    .addTarget(PaletteSwatches.TARGET_2)
                    .addTarget(PaletteSwatches.TARGET_3)
                    .addTarget(PaletteSwatches.TARGET_4)
                    .addTarget(PaletteSwatches.TARGET_5)
                    .addTarget(PaletteSwatches.TARGET_6)
                    .addTarget(PaletteSwatches.TARGET_7)
                    .addTarget(PaletteSwatches.TARGET_8)
                    .generate();

            // retry with the builder's filters cleared when no swatches were found
            if (palette.getSwatches().isEmpty()) {
                Palette.Builder builder = new Palette.Builder(bitmapResource.get()).clearTargets()
                        .addTarget(PaletteSwatches.TARGET_1)
                        .addTarget(PaletteSwatches.TARGET_2)
                        .addTarget(PaletteSwatches.TARGET_3)
                        .addTarget(PaletteSwatches.TARGET_4)
                        .addTarget(PaletteSwatches.TARGET_5)
                        .addTarget(PaletteSwatches.TARGET_6)
                        .addTarget(PaletteSwatches.TARGET_7)
                        .addTarget(PaletteSwatches.TARGET_8);
                // clearFilters removes the builder's default colour filters, so colours they would
                // reject can still form swatches.
                builder.clearFilters();
                palette = builder.generate();
            }
        } finally {
            // Runs in finally, so the bitmap is released even when palette generation throws.
            bitmapResource.recycle();
        }

        return new SimpleResource<>(palette);
    }

    @Override
    public final Resource<Palette> decode(InputStream stream, int width, int height) throws IOException {
        return decodePalette(stream, width, height);
    }

    @Override
    public final String getId() {
        return PaletteStreamDecoder.class.getSimpleName();
    }

}
