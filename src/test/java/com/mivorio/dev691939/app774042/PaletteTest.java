/*
 * Checks that one stream decoder turns both images and stored palettes into a Palette, and that
 * the decoded result carries the eight targets in a fixed order. Palettes are encoded and decoded
 * back, then compared swatch by swatch and target by target. PaletteTarget must ask for the
 * original size and hand on the same instance it gets. A two-colour bitmap and a stream that is
 * neither image nor palette cover the edge cases.
 */
package com.mivorio.dev691939.app774042;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;

import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

public class PaletteTest extends AppTest {
    /**
     * Passed as both width and height, so the decoder is asked for the image at its own dimensions
     * rather than a requested size.
     */
    static final int ORIGINAL = com.bumptech.glide.request.target.Target.SIZE_ORIGINAL;
    /**
     * Order matters: the tests compare this list with getTargets() using List equality, so the
     * decoder must install exactly these eight targets in this sequence.
     */
    static final List<Target> TARGETS = Arrays.asList(PaletteSwatches.TARGET_1, PaletteSwatches.TARGET_2,
            PaletteSwatches.TARGET_3, PaletteSwatches.TARGET_4, PaletteSwatches.TARGET_5,
            PaletteSwatches.TARGET_6, PaletteSwatches.TARGET_7, PaletteSwatches.TARGET_8);

    /** The decoder as Glide is given it: stored palettes or images through Glide's own decoder. */
    Palette decode(InputStream stream) throws IOException {
        // Both decoders are built fresh on each call, so no decoder state carries between decodes,
        // and get() unwraps the Resource to the Palette itself.
        return new PaletteStreamDecoder(new SerializedPaletteDecoder(), new StreamBitmapDecoder(context()))
                .decode(stream, ORIGINAL, ORIGINAL).get();
    }

    Palette decodePhoto() throws IOException {
        return decode(context().getAssets().open(PHOTO_DIR + "photo_1.jpg"));
    }

    /**
     * A swatch matches when each channel is within 23 either way; for 0xFFD32F2F (red 211, green
     * 47, blue 47), a swatch of red 200, green 40, blue 60 passes, while one with red 187 fails.
     */
    static boolean hasSwatchNear(Palette palette, int color) {
        for (Palette.Swatch swatch : palette.getSwatches()) {
            int rgb = swatch.getRgb();
            if (Math.abs(Color.red(rgb) - Color.red(color)) < 24 && Math.abs(Color.green(rgb) - Color.green(color)) < 24
                    && Math.abs(Color.blue(rgb) - Color.blue(color)) < 24)
                return true;
        }
        // Also reached when the palette has no swatches at all.
        return false;
    }

    @Test
    public void imageDecodesToAPaletteOfItsColoursWithTheEightTargets() throws Exception {
        Palette palette = decodePhoto();
        assertEquals(TARGETS, palette.getTargets());
        // photo_1 is a red circle on a pale grey ground.
        assertTrue(hasSwatchNear(palette, 0xFFD32F2F));
        assertTrue(hasSwatchNear(palette, 0xFFEEEEEE));
    }

    @Test
    public void encodedPaletteDecodesBackTheSame() throws Exception {
        Palette palette = decodePhoto();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // SimpleResource wraps the palette because the encoder takes a Resource, and encode's
        // boolean result must be true for the bytes to count.
        assertTrue(new PaletteEncoder(new SerializedPaletteEncoder()).encode(new SimpleResource<>(palette), out));
        Palette back = decode(new ByteArrayInputStream(out.toByteArray()));
        // Swatch equality compares colour and population, so this also checks that populations
        // survive the encoding.
        assertEquals(palette.getSwatches(), back.getSwatches());
        assertEquals(TARGETS, back.getTargets());
        // The swatch list alone could match while target selections differ, so each target's
        // chosen swatch is compared as well.
        for (Target target : TARGETS)
            assertEquals(palette.getSwatchForTarget(target), back.getSwatchForTarget(target));
    }

    @Test
    public void paletteTargetAsksForTheOriginalSizeAndHandsOnThePalette() throws Exception {
        Palette palette = decodePhoto();
        // Single-element arrays let the lambdas write results out, since captured locals must be
        // effectively final.
        final Palette[] ready = new Palette[1];
        PaletteTarget target = new PaletteTarget(p -> ready[0] = p);
        final int[] size = new int[2];
        // If the callback is not called synchronously, size stays {0, 0} and the next assertion
        // fails.
        target.getSize((width, height) -> { size[0] = width; size[1] = height; });
        assertArrayEquals(new int[] {ORIGINAL, ORIGINAL}, size);
        target.onResourceReady(palette, null);
        assertSame(palette, ready[0]);
    }

    @Test
    public void blackAndWhiteImageStillGetsSwatches() throws Exception {
        // Column x from 0 to 9 is white and 10 to 19 stays black, giving two colours of 200 pixels
        // each. Palette's default filter drops near-black and near-white colours, so both swatches
        // appear only if the decoder does not keep that filter.
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        for (int x = 0; x < 10; x++)
            for (int y = 0; y < 20; y++)
                bitmap.setPixel(x, y, Color.WHITE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Encoding to lossless PNG keeps both colours exact and sends the bitmap through the same
        // stream path that image files take.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        Palette palette = decode(new ByteArrayInputStream(png.toByteArray()));
        assertTrue(hasSwatchNear(palette, Color.BLACK));
        assertTrue(hasSwatchNear(palette, Color.WHITE));
    }

    @Test
    public void markerWithoutAPaletteFails() {
        try {
            // These four bytes are neither an image nor a stored palette. The test passes only if
            // decode throws IOException, and fail() runs if it returns.
            decode(new ByteArrayInputStream(new byte[] {0, 1, 2, 3}));
            fail();
        } catch (IOException expected) {
        }
    }
}
