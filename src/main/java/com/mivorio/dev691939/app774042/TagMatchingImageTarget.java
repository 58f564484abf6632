/*
 * Bitmap-load callback that shows the loaded drawable in an ImageView only while the view's String
 * tag still matches the construction tag, ignoring case.
 */
package com.mivorio.dev691939.app774042;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

public final class TagMatchingImageTarget implements ImageCache.BitmapLoadCallback {

    private final SoftReference<ImageView> imageViewRef;
    private final String tag;

    public TagMatchingImageTarget(ImageView imageView, String tag) {
        // A soft reference keeps a pending load from holding the view; once the view is collected,
        // the callback does nothing.
        imageViewRef = new SoftReference<>(imageView);
        this.tag = tag;
    }

    @Override
    public final void onBitmapLoaded(BitmapDrawable drawable) {
        ImageView imageView = imageViewRef.get();

        if (imageView == null)
            return;

        Object tagObject = imageView.getTag();

        if (!(tagObject instanceof String))
            return;

        String viewTag = (String) tagObject;

        if (viewTag.equalsIgnoreCase(tag)) {
            imageView.setImageDrawable(drawable);
            // The tag is cleared after the first match, so a repeat callback is ignored.
            imageView.setTag(null);
        }
    }
}
