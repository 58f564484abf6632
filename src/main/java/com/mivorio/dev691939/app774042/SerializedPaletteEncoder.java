package com.mivorio.dev691939.app774042;

import android.support.v7.d.b;

import com.bumptech.glide.load.b.l;
import com.bumptech.glide.load.f;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * Writes the palette as a Java-serialized SerializablePalette.
 */
public class SerializedPaletteEncoder implements f<b> {

    private static boolean writeSerialized(l<b> paletteResource, OutputStream os) {
        SerializablePalette serPalette = new SerializablePalette(paletteResource.a());
        boolean written = false;
        try {
            ObjectOutputStream serializer = new ObjectOutputStream(os);
            serializer.writeObject(serPalette);
            // Flushes so buffered object data reaches the stream before success is reported.
            serializer.flush();
            // Set only after a full write; any IOException leaves it false.
            written = true;
        } catch (IOException e) {
        }
        return written;
    }

    @Override
    public final boolean a(l<b> paletteResource, OutputStream os) {
        return writeSerialized(paletteResource, os);
    }

    @Override
    public final String a() {
        return SerializedPaletteEncoder.class.getSimpleName();
    }
}
