package com.mivorio.dev691939.app774042;

import android.support.v7.d.b;

import com.bumptech.glide.load.b.l;
import com.bumptech.glide.load.f;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a 0 marker byte and then the palette, the layout PaletteStreamDecoder checks.
 */
public class PaletteEncoder implements f<b> {

    private final f<b> resourceEncoder;

    public PaletteEncoder(f<b> resourceEncoder) {
        this.resourceEncoder = resourceEncoder;
    }

    private boolean writePalette(l<b> paletteResource, OutputStream os) {
        boolean written = false;
        try {
            // Mark resource type
            os.write(0);
            // write palette resource
            written = resourceEncoder.a(paletteResource, os);
        } catch (IOException e) {
        }
        return written;
    }

    @Override
    public final boolean a(l<b> paletteResource, OutputStream os) {
        return writePalette(paletteResource, os);
    }

    @Override
    public final String a() {
        return PaletteEncoder.class.getSimpleName();
    }

}
