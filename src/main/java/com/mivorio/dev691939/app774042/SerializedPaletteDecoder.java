package com.mivorio.dev691939.app774042;

import android.support.v7.d.b;

import com.bumptech.glide.load.b.l;
import com.bumptech.glide.load.e;
import com.bumptech.glide.load.resource.c_2;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

/**
 * Reads a Java-serialized SerializablePalette; every failure is rethrown as IOException.
 */
public class SerializedPaletteDecoder implements e<InputStream, b> {

    private static l<b> readPalette(InputStream stream) throws IOException {
        try {
            // Any extra data after the object is left unread.
            SerializablePalette serPalette = (SerializablePalette) new ObjectInputStream(stream).readObject();
            return new c_2<>(serPalette.palette);
        } catch (Exception e) {
            throw new IOException("Cannot read palette", e);
        }
    }

    @Override
    public final l<b> a(InputStream stream, int width, int height) throws IOException {
        return readPalette(stream);
    }

    @Override
    public final String a() {
        return SerializedPaletteDecoder.class.getSimpleName();
    }
}
