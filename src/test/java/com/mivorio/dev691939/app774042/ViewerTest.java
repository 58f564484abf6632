/*
 * Checks the photo viewer and its sliding caption panel. Pages are reached through the pager
 * adapter's fragment references, and the tests cover the opening page and its texts and bitmap,
 * moving to the next page, the captions item toggling every live page, caption state kept across
 * recreation, and which SlidingPanel calls change visibility or attach an animation.
 */
package com.mivorio.dev691939.app774042;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class ViewerTest extends AppTest {

    static View page(Gallery141417_Content viewer, int position) {
        // Works only for positions whose page fragment and view currently exist.
        return viewer.pagerAdapter.fragmentRefs.get(position).get().getView();
    }

    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    static int captionVisibility(Gallery141417_Content viewer, int position) {
        return page(viewer, position).findViewById(R.id.caption_panel).getVisibility();
    }

    @Test
    public void viewerOpensAtThePhotoAndMovesToTheNext() throws Exception {
        Gallery141417_Content viewer = openViewer(1).get();
        View page = page(viewer, 1);
        ImageView photo = (ImageView) page.findViewById(R.id.photo);
        // The photo arrives asynchronously, so the test polls until a drawable is set before
        // reading the bitmap width of 320.
        settle(() -> photo.getDrawable() != null);
        assertEquals(1, viewer.viewPager.getCurrentItem());
        assertEquals("Blue square", text(page, R.id.title));
        assertEquals("A blue square on a pale grey ground.", text(page, R.id.caption));
        assertEquals(View.VISIBLE, page.findViewById(R.id.caption_panel).getVisibility());
        assertEquals(320, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());

        viewer.viewPager.setCurrentItem(2);
        // Idling lets the pager finish the page change before the current item and page 2 are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, viewer.viewPager.getCurrentItem());
        assertEquals("Green triangle", text(page(viewer, 2), R.id.title));
    }

    @Test
    public void captionsItemTogglesEveryLivePage() {
        Gallery141417_Content viewer = openViewer(1).get();
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.captions));
        // A second of looper time lets the hiding finish before GONE is checked. Showing them
        // again is asserted at once, with no idling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Opened at position 1, the pager also keeps its neighbours 0 and 2 alive, so all three
        // pages must follow the toggle.
        for (int i = 0; i < 3; i++)
            assertEquals(View.GONE, captionVisibility(viewer, i));
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.captions));
        for (int i = 0; i < 3; i++)
            assertEquals(View.VISIBLE, captionVisibility(viewer, i));
    }

    @Test
    public void captionStateSurvivesRecreation() {
        ActivityController<Gallery141417_Content> controller = openViewer(0);
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        // Opened at 0 with captions toggled once, both page 0 and its neighbour 1 must still show
        // captions as GONE after recreation.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, captionVisibility(controller.get(), 0));
        assertEquals(View.GONE, captionVisibility(controller.get(), 1));
    }

    @Test
    public void panelChangesOnlyOnANewStateAndHidesAtOnceWithoutAnimation() {
        SlidingPanel panel = new SlidingPanel(context(), Robolectric.buildAttributeSet().build());
        // Gives the panel a parent before any visibility call.
        new RelativeLayout(context()).addView(panel);
        // This first call must leave the panel VISIBLE with no animation attached.
        panel.setVisibleAnimated(false, true);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertNull(panel.getAnimation());
        panel.setVisibleAnimated(true, false);
        // Repeating the state set by the call before must not attach an animation.
        panel.setVisibleAnimated(true, true);
        assertNull(panel.getAnimation());
        // This call must set GONE at once, with no looper time in between.
        panel.setVisibleAnimated(false, false);
        assertEquals(View.GONE, panel.getVisibility());
    }
}
