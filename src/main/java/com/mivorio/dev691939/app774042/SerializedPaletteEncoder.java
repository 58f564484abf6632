/*
 * Glide encoder that writes a Palette as a Java-serialized SerializablePalette, the form
 * SerializedPaletteDecoder reads. It returns true only when writing and flushing finish without an
 * IOException.
 */
package com.mivorio.dev691939.app774042;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class SerializedPaletteEncoder implements ResourceEncoder<Palette> {

    private static boolean writeSerialized(Resource<Palette> paletteResource, OutputStream os) {
        SerializablePalette serPalette = new SerializablePalette(paletteResource.get());
        boolean written = false;
        try {
            ObjectOutputStream serializer = new ObjectOutputStream(os);
            serializer.writeObject(serPalette);
            // flush pushes the object stream's buffered bytes into os; the stream is not closed
            // here, so os stays open for the caller.
            serializer.flush();
            written = true;
        } catch (IOException e) {
        }
        return written;
    }

    @Override
    public final boolean encode(Resource<Palette> paletteResource, OutputStream os) {
        return writeSerialized(paletteResource, os);
    }

    @Override
    public final String getId() {
        return SerializedPaletteEncoder.class.getSimpleName();
    }
}
