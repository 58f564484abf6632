/*
 * Builds, just once, a rectangle drawable filled with a vertical gradient of one fixed colour. Its
 * alpha rises from fully transparent at the top to the colour's own alpha at the bottom. The
 * drawable is cached under a fixed key, so every later call returns the same Drawable instance.
 */
package com.mivorio.dev691939.app774042;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.LruCache;

public final class PlaceholderDrawables {

    private static final LruCache<Integer, Drawable> cache = new LruCache<>(10);

    public static Drawable createPlaceholder() {
        int selectionColor = -452984832;
        int hash = -1526726204;
        Drawable drawable = cache.get(hash);

        if (drawable == null) {
            float gradientStart = 0.0f, gradientEnd = 1.0f;
            // Always evaluates to 12 colour stops.
            final int count = Math.max(12, 2);
            PaintDrawable paintDrawable = new PaintDrawable();
            drawable = paintDrawable;
            paintDrawable.setShape(new RectShape());
            final int[] colors = new int[count];

            int red = Color.red(selectionColor);
            int green = Color.green(selectionColor);
            int blue = Color.blue(selectionColor);
            int alpha = Color.alpha(selectionColor);

            for (int i = 0; i < count; i++) {
                // Progress runs from 0 to 1 across the stops; stop 6 gives 6/11 ≈ 0.545, which
                // cubed is ≈ 0.162, so that stop has about 16% of the base alpha and the fade
                // stays faint until near the bottom.
                float progress = i/((float)(count - 1));
                // cubic ease-in of the alpha ramp
                progress = (float)Math.pow(progress, 3);
                progress = Math.max(0f, Math.min(1f, progress));
                colors[i] = Color.argb((int)(progress * alpha), red, green, blue);
            }

            paintDrawable.setShaderFactory(new ShapeDrawable.ShaderFactory() {
                @Override
                public Shader resize(int width, int height) {
                    float top = gradientStart * height;
                    float bottom = gradientEnd * height;
                    return new LinearGradient(0f, top, 0f, bottom, colors, null,
                            Shader.TileMode.CLAMP);
                }
            });

            cache.put(hash, drawable);
        }

        return drawable;
    }
}
