/*
 * LinearLayout panel that shows itself at, or hides itself from, the bottom of a RelativeLayout
 * parent, with an optional slide by its own height. Showing pins it to the parent's bottom and
 * slides it up from below. Hiding slides it down with the fade animation, then turns it GONE when
 * the animation ends. The duration comes from index 0 of the SlidingPanel styleable and is 300 ms
 * if unset.
 */
package com.mivorio.dev691939.app774042;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class SlidingPanel extends LinearLayout {

    private int animationDuration;
    /**
     * Tracks the last requested state, not the real View visibility; it starts false, so a first
     * hide request returns early whatever the layout's visibility is.
     */
    private boolean visible;

    private Animation fadeAnimation;

    public SlidingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        animationDuration = 300;
        visible = false;
        fadeAnimation = null;

        TypedArray a = context.obtainStyledAttributes(attrs, AppAttrs.Styleable.SlidingPanel, 0, 0);
        animationDuration = a.getInt(0, animationDuration);
        a.recycle();

        // Loaded once and reused in every animated hide.
        fadeAnimation = AnimationUtils.loadAnimation(context, R.anim.fade);
    }

    public final void setVisibleAnimated(boolean visible, boolean animate) {

        // A repeated request for the same state does nothing, so a hide that is already animating
        // is not restarted.
        if (visible == this.visible)
            return;

        // Measured before anything changes; it is false when no part of the panel is on screen,
        // and in that case hiding skips the animation.
        boolean isOnScreen = getLocalVisibleRect(new Rect());
        Animation slideAnimation = null;
        AnimationSet animationSet = new AnimationSet(true);

        this.visible = visible;

        if (this.visible) {
            // These params are replaced on every show and take effect as intended only in a
            // RelativeLayout parent: full width, height wrapping the content.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            setLayoutParams(params);
            setVisibility(View.VISIBLE);

            if (animate)
                slideAnimation = new TranslateAnimation(0, 0, getHeight(), 0);
        } else {
            if (animate && isOnScreen) {
                slideAnimation = new TranslateAnimation(0, 0, 0, getHeight());
                // The panel stays VISIBLE during the slide and only hideListener turns it GONE
                // once the slide ends.
                slideAnimation.setAnimationListener(hideListener);
                animationSet.addAnimation(fadeAnimation);
            } else {
                setVisibility(View.GONE);
            }
        }

        if (animate && slideAnimation != null) {
            animationSet.addAnimation(slideAnimation);
            // The set's duration and its shared accelerate interpolator apply to both the slide
            // and the fade.
            animationSet.setDuration(animationDuration);
            animationSet.setInterpolator(new AccelerateInterpolator(1.0f));
            this.startAnimation(animationSet);
        }
    }

    Animation.AnimationListener hideListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public final void onAnimationEnd(Animation animation) {
            setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    /**
     * Saved view state that carries one int after the superclass state; writeToParcel and the
     * Parcel constructor must keep the same order.
     */
    static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public final SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public final SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        int value;

        private SavedState(Parcel in) {
            super(in);
            value = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(value);
        }
    }
}
