/*
 * Bitmap-load callback that puts the loaded drawable on a PhotoView only if the view's String tag
 * still equals the construction tag, ignoring case.
 */
package com.mivorio.dev691939.app774042;

import android.graphics.drawable.BitmapDrawable;

import com.github.chrisbanes.photoview.PhotoView;

import java.lang.ref.SoftReference;

public final class PhotoViewTagTarget implements ImageCache.BitmapLoadCallback {

    private final SoftReference<PhotoView> photoViewRef;
    private final String tag;

    public PhotoViewTagTarget(PhotoView photoView, String tag) {
        // A soft reference lets the view be collected while a load is pending; a cleared reference
        // makes the callback return early.
        photoViewRef = new SoftReference<>(photoView);
        this.tag = tag;
    }

    @Override
    public final void onBitmapLoaded(BitmapDrawable drawable) {
        PhotoView photoView = photoViewRef.get();

        if (photoView == null)
            return;

        Object tagObject = photoView.getTag();

        if (!(tagObject instanceof String))
            return;

        String viewTag = (String) tagObject;

        if (viewTag.equalsIgnoreCase(tag)) {
            photoView.setImageDrawable(drawable);
            // Clearing the tag makes any later callback for the same tag a no-op.
            photoView.setTag(null);
        }
    }
}
