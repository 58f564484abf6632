/*
 * Lets a Palette pass through Java serialization by storing only what is needed to generate it
 * again. Each target is reduced to a string of its ten settings. On reading, that string is
 * matched against a fixed table of the six standard targets and the eight PaletteSwatches targets.
 * The palette is then rebuilt from the stored swatches with the matched targets.
 */
package com.mivorio.dev691939.app774042;

import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serializable holder for a palette, with targets keyed by their settings. The palette is written
 * as its swatches (colour and population) and its targets' keys.
 */
final class SerializablePalette implements Serializable {
    /**
     * Transient, so default serialization skips it; writeObject and readObject carry its contents
     * by hand, and readObject sets it anew.
     */
    transient Palette palette;

    /**
     * Maps a settings key back to a known Target instance, so a target whose settings match none
     * of these fourteen cannot be read back; if two entries share all their settings, the later
     * put wins.
     */
    private static final Map<String, Target> swatchKeys;

    static {
        swatchKeys = new HashMap<>();
        swatchKeys.put(swatchKey(Target.VIBRANT), Target.VIBRANT);
        swatchKeys.put(swatchKey(Target.LIGHT_VIBRANT), Target.LIGHT_VIBRANT);
        swatchKeys.put(swatchKey(Target.DARK_VIBRANT), Target.DARK_VIBRANT);
        swatchKeys.put(swatchKey(Target.MUTED), Target.MUTED);
        swatchKeys.put(swatchKey(Target.DARK_MUTED), Target.DARK_MUTED);
        swatchKeys.put(swatchKey(Target.LIGHT_MUTED), Target.LIGHT_MUTED);
        swatchKeys.put(swatchKey(PaletteSwatches.TARGET_1), PaletteSwatches.TARGET_1);
        swatchKeys.put(swatchKey(PaletteSwatches.TARGET_2), PaletteSwatches.TARGET_2);
        swatchKeys.put(swatchKey(PaletteSwatches.TARGET_3), PaletteSwatches.TARGET_3);
        swatchKeys.put(swatchKey(PaletteSwatches.TARGET_4), PaletteSwatches.TARGET_4);
        swatchKeys.put(swatchKey(PaletteSwatches.TARGET_5), PaletteSwatches.TARGET_5);
        swatchKeys.put(swatchKey(PaletteSwatches.TARGET_6), PaletteSwatches.TARGET_6);
        swatchKeys.put(swatchKey(PaletteSwatches.TARGET_7), PaletteSwatches.TARGET_7);
        swatchKeys.put(swatchKey(PaletteSwatches.TARGET_8), PaletteSwatches.TARGET_8);
    }

    public SerializablePalette(Palette palette) {
        this.palette = palette;
    }

    /**
     * Joins the ten settings with underscores in a fixed order: exclusive flag, population weight,
     * then lightness weight and bounds, then saturation weight and bounds. Changing this order or
     * format makes keys already written unreadable.
     */
    private static String swatchKey(Target target) {
        StringBuilder sb = new StringBuilder();
        sb.append(target.isExclusive()).
                append("_").append(target.getPopulationWeight()).
                append("_").append(target.getLightnessWeight()).
                append("_").append(target.getMinimumLightness()).
                append("_").append(target.getTargetLightness()).
                append("_").append(target.getMaximumLightness()).
                append("_").append(target.getSaturationWeight()).
                append("_").append(target.getMinimumSaturation()).
                append("_").append(target.getTargetSaturation()).
                append("_").append(target.getMaximumSaturation());
        return sb.toString();
    }

    /**
     * The stream layout, which readObject must mirror in the same order, is: the swatch count,
     * each swatch's RGB and population as ints, then the target count and one UTF key per target.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        List<Palette.Swatch> swatches = palette.getSwatches();
        out.writeInt(swatches.size());
        for (Palette.Swatch swatch : swatches) {
            out.writeInt(swatch.getRgb());
            out.writeInt(swatch.getPopulation());
        }
        List<Target> targets = palette.getTargets();
        out.writeInt(targets.size());
        for (Target target : targets)
            out.writeUTF(swatchKey(target));
    }

    /**
     * Builds the palette again from its swatches, with each target found through swatchKeys.
     */
    private void readObject(ObjectInputStream in) throws IOException {
        int swatchCount = in.readInt();
        List<Palette.Swatch> swatches = new ArrayList<>();
        for (int i = 0; i < swatchCount; i++)
            swatches.add(new Palette.Swatch(in.readInt(), in.readInt()));
        // clearTargets drops the builder's default targets, so the rebuilt palette carries only
        // the stored ones.
        Palette.Builder builder = new Palette.Builder(swatches).clearTargets();
        int targetCount = in.readInt();
        for (int i = 0; i < targetCount; i++) {
            Target target = swatchKeys.get(in.readUTF());
            // An unknown key fails the whole read instead of silently dropping that target.
            if (target == null)
                throw new InvalidObjectException("Unknown palette target");
            builder.addTarget(target);
        }
        // Which swatch suits each target is worked out again here and is not read from the stream.
        palette = builder.generate();
    }
}
