package com.mivorio.dev691939.app774042;

import android.graphics.Bitmap;
import android.support.v7.d.b;

import com.bumptech.glide.load.b.l;
import com.bumptech.glide.load.e;
import com.bumptech.glide.load.resource.c_2;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

/**
 * Reads a stream that is either a palette written earlier or an image to build a palette from.
 */
public class PaletteStreamDecoder implements e<InputStream, b> {

    private final e<InputStream, b> paletteDecoder;
    private final e<InputStream, Bitmap> bitmapDecoder;

    public PaletteStreamDecoder(e<InputStream, b> paletteDecoder,
                                e<InputStream, Bitmap> bitmapDecoder) {
        this.paletteDecoder = paletteDecoder;
        this.bitmapDecoder = bitmapDecoder;
    }

    private l<b> decodePalette(InputStream stream, int width, int height) throws IOException {
        // The first byte is peeked, so the stream is wrapped when it cannot mark and reset.
        if (!stream.markSupported())
            stream = new BufferedInputStream(stream);

        boolean isPalette = false;
        l<Bitmap> bitmapResource;
        b palette;

        if (stream.markSupported()) {
            // check type of stream
            stream.mark(1);
            // A leading 0 marks a stored palette, matching the byte PaletteEncoder writes first.
            isPalette = (stream.read() == 0);
            stream.reset();
        } else {
            throw new IllegalArgumentException("Cannot peek");
        }

        if (isPalette) {
            // read as palette
            if (stream.read() != 0)
                throw new IOException("Cannot read palette magic.");
            return paletteDecoder.a(stream, width, height);
        }

        // feed palette from bitmap decode
        bitmapResource = bitmapDecoder.a(stream, width, height);
        try {
            // The same eight targets are requested as SerializablePalette can map back by key.
            palette = new b.a(bitmapResource.a()).a()
                    .a(PaletteSwatches.TARGET_1)
                    .a(PaletteSwatches.TARGET_2)
                    .a(PaletteSwatches.TARGET_3)
                    .a(PaletteSwatches.TARGET_4)
                    .a(PaletteSwatches.TARGET_5)
                    .a(PaletteSwatches.TARGET_6)
                    .a(PaletteSwatches.TARGET_7)
                    .a(PaletteSwatches.TARGET_8)
                    .b();

            // retry with the builder's list cleared when no swatches were found
            if (Collections.unmodifiableList(palette.a).isEmpty()) {
                b.a builder = new b.a(bitmapResource.a()).a()
                        .a(PaletteSwatches.TARGET_1)
                        .a(PaletteSwatches.TARGET_2)
                        .a(PaletteSwatches.TARGET_3)
                        .a(PaletteSwatches.TARGET_4)
                        .a(PaletteSwatches.TARGET_5)
                        .a(PaletteSwatches.TARGET_6)
                        .a(PaletteSwatches.TARGET_7)
                        .a(PaletteSwatches.TARGET_8);
                builder.a.clear();
                palette = builder.b();
            }
        } finally {
            // The bitmap resource is released even if palette building throws.
            bitmapResource.c();
        }

        return new c_2<>(palette);
    }

    @Override
    public final l<b> a(InputStream stream, int width, int height) throws IOException {
        return decodePalette(stream, width, height);
    }

    @Override
    public final String a() {
        return PaletteStreamDecoder.class.getSimpleName();
    }

}
