/*
 * Unit tests of small helpers: when an interstitial runs its pending launch for each AdState type,
 * the grid's padding decoration, the colour-state tint of TintableImageView, menu icon tinting,
 * and a few view helpers. Interstitial tests swap the static AdHelper.interstitial and put it back
 * in finally, because the field is shared by every test in the process.
 */
package com.mivorio.dev691939.app774042;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

public class HelpersTest extends AppTest {

    /**
     * A controllable interstitial: one ready flag answers loaded, ready and shown alike, and loads
     * counts loadAd calls so reloading can be checked.
     */
    static final class Interstitial extends InterstitialHelperBase {
        final int type;
        final boolean ready;
        int loads;

        Interstitial(int type, boolean ready) {
            this.type = type;
            this.ready = ready;
        }

        @Override protected int getAdType() { return type; }
        @Override protected boolean isAdLoaded() { return ready; }
        @Override protected boolean isAdReady() { return ready; }
        @Override protected void loadAd() { loads++; }
        @Override protected boolean showAdForActivity(Activity activity) { return ready; }
    }

    /** Launches through the app's launch path with the given interstitial; true when it started. */
    static boolean launches(Dashboard home, Interstitial interstitial) {
        // Overwrites the shared static; the caller restores it.
        AdHelper.interstitial = interstitial;
        ContentLauncher.launch(home, new Intent(home, Gallery141417.class));
        // next pops the recorded start, so each check sees only this launch.
        return next(home) != null;
    }

    @Test
    public void interstitialRunsTheLaunchOnceWhenItsTypeSays() {
        Dashboard home = startApp().get();
        InterstitialHelperBase original = AdHelper.interstitial;
        try {
            // BEFORE_SHOW and AFTER_SHOW with a ready ad both launch right away.
            assertTrue(launches(home, new Interstitial(AdState.BEFORE_SHOW, true)));
            assertTrue(launches(home, new Interstitial(AdState.AFTER_SHOW, true)));
            // ON_CLOSE with no ready ad also launches at once, since no close will come to wait
            // for.
            assertTrue(launches(home, new Interstitial(AdState.ON_CLOSE, false)));
            // Nothing further was started, so each action above ran only once.
            assertNull(next(home));

            Interstitial onClose = new Interstitial(AdState.ON_CLOSE, true);
            // With a ready ad, ON_CLOSE holds the launch until the ad is dismissed.
            assertFalse(launches(home, onClose));
            onClose.onAdDismissed();
            assertNotNull(next(home));
            // Dismissal triggers exactly one reload, readying the next ad.
            assertEquals(1, onClose.loads);
            onClose.onAdDismissed();
            // A second dismissal starts nothing, as the pending action was cleared once it ran.
            assertNull(next(home));

            Interstitial onFailure = new Interstitial(AdState.ON_FAILURE, true);
            assertFalse(launches(home, onFailure));
            onFailure.onAdDismissed();
            // ON_FAILURE ignores dismissal; only a failed load runs the action, and only the first
            // time.
            assertNull(next(home));
            onFailure.onAdLoadFailed();
            assertNotNull(next(home));
            onFailure.onAdLoadFailed();
            assertNull(next(home));
        } finally {
            AdHelper.interstitial = original;
        }
    }

    @Test
    public void paddingDecorationPadsItemsAndPadsTheListOnce() {
        RecyclerView parent = new RecyclerView(context());
        PaddingItemDecoration decoration = new PaddingItemDecoration(context());
        // 2 dp rounded to pixels: 2 at density 1.0, 3 at density 1.5.
        int padding = Math.round(2 * context().getResources().getDisplayMetrics().density);
        Rect offsets = new Rect();
        decoration.getItemOffsets(offsets, new View(context()), parent, new RecyclerView.State());
        assertEquals(new Rect(padding, padding, padding, padding), offsets);
        assertEquals(padding, parent.getPaddingBottom());
        // The first call gives the list a bottom padding and turns off clipToPadding, so items can
        // scroll into the padded area.
        assertFalse(parent.getClipToPadding());
        parent.setPadding(padding, 0, padding, 0);
        decoration.getItemOffsets(offsets, new View(context()), parent, new RecyclerView.State());
        // Once the list has padding, the decoration does not set it again, and the bottom stays at
        // the 0 just set.
        assertEquals(0, parent.getPaddingBottom());
    }

    @Test
    public void tintFollowsTheColourStateList() {
        TintableImageView view = new TintableImageView(context(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tintColor, "@android:color/primary_text_light").build());
        ColorStateList list = context().getResources().getColorStateList(android.R.color.primary_text_light, null);
        // The colour filter takes the colour the list gives for the current drawable state.
        assertEquals(list.getColorForState(view.getDrawableState(), 0), ((PorterDuffColorFilter) view.getColorFilter()).getColor());
        view.setEnabled(false);
        int disabled = ((PorterDuffColorFilter) view.getColorFilter()).getColor();
        assertEquals(list.getColorForState(view.getDrawableState(), 0), disabled);
        // The disabled colour differs from the default, so the tint follows the state and not just
        // the default colour.
        assertTrue(disabled != list.getDefaultColor());
    }

    /**
     * Records the tint list it receives so the test can read it back.
     */
    static final class TintedIcon extends ColorDrawable {
        ColorStateList tint;

        @Override
        public void setTintList(ColorStateList tint) {
            this.tint = tint;
            super.setTintList(tint);
        }
    }

    @Test
    public void menuIconIsTintedAndMissingOnesAreLeftAlone() {
        MenuItem item = new RoboMenuItem(context()).setIcon(new TintedIcon());
        MenuIconTinter.tintIcon(item, Color.RED);
        // The tint reaches the icon as a list whose default colour is red.
        assertEquals(Color.RED, ((TintedIcon) item.getIcon()).tint.getDefaultColor());

        // A null item and an item without an icon must both pass without error, and no icon is
        // added.
        MenuIconTinter.tintIcon(null, Color.RED);
        MenuItem noIcon = new RoboMenuItem(context());
        MenuIconTinter.tintIcon(noIcon, Color.RED);
        assertNull(noIcon.getIcon());
    }

    @Test
    public void smallViewHelpers() {
        View view = new View(context());
        // The listener hides the view with GONE when the animation ends, even when given no
        // animation.
        new ViewHidingListener(view).onAnimationEnd(null);
        assertEquals(View.GONE, view.getVisibility());

        // Every call returns the same placeholder instance.
        assertSame(PlaceholderDrawables.createPlaceholder(), PlaceholderDrawables.createPlaceholder());

        MaxTextureSizeLinearLayout layout = new MaxTextureSizeLinearLayout(context(), Robolectric.buildAttributeSet().build());
        assertFalse(layout.willNotDraw());
        layout.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        // willNotDraw is false until the first draw and true after it.
        assertTrue(layout.willNotDraw());
        // After that draw on a bitmap-backed canvas the sampler width is still 0.
        assertEquals(0, BitmapSampler.maxWidth);
    }
}
