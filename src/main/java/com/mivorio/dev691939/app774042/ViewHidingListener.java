/*
 * Animation listener that sets a view to GONE when the animation ends. It holds the view weakly,
 * so a view collected during the animation is skipped, and it ignores start and repeat events.
 */
package com.mivorio.dev691939.app774042;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class ViewHidingListener implements Animation.AnimationListener {
    final WeakReference<View> viewRef;
    final int hiddenVisibility;

    public ViewHidingListener(View view) {
        viewRef = new WeakReference<View>(view);
        hiddenVisibility = View.GONE;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        View view = viewRef.get();
        if (view != null)
            view.setVisibility(hiddenVisibility);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
