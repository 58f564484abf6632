/*
 * Tints a menu item's icon in place; a null item or a missing icon leaves everything unchanged.
 */
package com.mivorio.dev691939.app774042;

import android.graphics.drawable.Drawable;
import android.view.MenuItem;

public final class MenuIconTinter {
    public static void tintIcon(MenuItem item, int color) {
        if (item == null)
            return;
        Drawable icon = item.getIcon();
        if (icon == null)
            return;

        // tint drawable
        icon = android.support.v4.graphics.drawable.DrawableCompat.wrap(icon);
        // mutate() gives the drawable its own state, so the tint does not spread to other
        // drawables that share its constant state.
        android.support.v4.graphics.drawable.DrawableCompat.setTint(icon.mutate(), color);

        // set back the icon
        item.setIcon(icon);
    }
}
