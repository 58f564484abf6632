package com.mivorio.dev691939.app774042;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Glide encoder that writes a single zero byte and then hands the palette to a wrapped encoder;
 * PaletteStreamDecoder checks for that byte to tell a stored palette from raw image data.
 */
public class PaletteEncoder implements ResourceEncoder<Palette> {

    private final ResourceEncoder<Palette> resourceEncoder;

    public PaletteEncoder(ResourceEncoder<Palette> resourceEncoder) {
        this.resourceEncoder = resourceEncoder;
    }

    private boolean writePalette(Resource<Palette> paletteResource, OutputStream os) {
        boolean written = false;
        try {
            // Mark resource type
            os.write(0);
            // write palette resource
            written = resourceEncoder.encode(paletteResource, os);
        } catch (IOException e) {
        }
        // False if writing the marker throws IOException or if the delegate reports failure;
        // otherwise the delegate's own result.
        return written;
    }

    @Override
    public final boolean encode(Resource<Palette> paletteResource, OutputStream os) {
        return writePalette(paletteResource, os);
    }

    @Override
    public final String getId() {
        return PaletteEncoder.class.getSimpleName();
    }

}
