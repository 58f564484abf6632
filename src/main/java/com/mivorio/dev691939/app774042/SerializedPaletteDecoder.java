/*
 * Glide decoder that reads back a Palette written by SerializedPaletteEncoder, by deserializing a
 * SerializablePalette from the stream; width and height are ignored.
 */
package com.mivorio.dev691939.app774042;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class SerializedPaletteDecoder implements ResourceDecoder<InputStream, Palette> {

    private static Resource<Palette> readPalette(InputStream stream) throws IOException {
        try {
            SerializablePalette serPalette = (SerializablePalette) new ObjectInputStream(stream).readObject();
            return new SimpleResource<>(serPalette.palette);
        } catch (Exception e) {
            throw new IOException("Cannot read palette", e);
        }
    }

    @Override
    public final Resource<Palette> decode(InputStream stream, int width, int height) throws IOException {
        return readPalette(stream);
    }

    @Override
    public final String getId() {
        return SerializedPaletteDecoder.class.getSimpleName();
    }
}
