/*
 * ImageView that tints its image from a colour state list, applied as a colour filter in SRC_IN
 * mode. The list comes from index 0 of the TintableImageView styleable, either as a resource
 * reference resolved through AppCompatResources or as an inline colour. When the list varies by
 * state, drawableStateChanged applies the colour for the current state again.
 */
package com.mivorio.dev691939.app774042;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TintableImageView extends ImageView {

    private PorterDuff.Mode tintMode;
    private ColorStateList tintList;

    public TintableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        tintList = null;
        // SRC_IN keeps the drawable's alpha and replaces its colours with the tint.
        tintMode = PorterDuff.Mode.SRC_IN;

        loadTintAttributes(context, attrs, 0);
    }

    public TintableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        tintList = null;
        tintMode = PorterDuff.Mode.SRC_IN;

        loadTintAttributes(context, attrs, defStyle);
    }

    private void applyTint() {
        if (tintList != null) {
            // Falls back to 0, fully transparent, when no state in the list matches.
            int color = tintList.getColorForState(getDrawableState(), 0);
            setColorFilter(color, tintMode);
        }
    }

    private void loadTintAttributes(Context context, AttributeSet attrs, int defStyle) {
        // A missing resource is caught below and leaves tintList unset, so no tint is applied.
        try {
            if (context == null)
                return;

            final android.support.v7.widget.TintTypedArray a = android.support.v7.widget.TintTypedArray.obtainStyledAttributes(
                    context, attrs, AppAttrs.Styleable.TintableImageView, defStyle, 0);

            // A resource id is resolved through AppCompatResources; otherwise the attribute is
            // read directly as a literal colour or list.
            int tintResId = a.getResourceId(0, 0);
            try {
                if (tintResId != 0)
                    tintList = android.support.v7.content.res.AppCompatResources.getColorStateList(context, tintResId);
                else
                    tintList = a.getColorStateList(0);
            } finally {
                // Runs in finally, so the TypedArray is recycled even if the colour lookup throws.
                a.recycle();
            }

            applyTint();

        } catch (Resources.NotFoundException e) {
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        // A non-stateful list is skipped here, since its single colour was already applied at
        // construction.
        if ((tintList != null) && tintList.isStateful())
            applyTint();
    }
}
