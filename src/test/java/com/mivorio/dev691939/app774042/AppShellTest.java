/*
 * Robolectric checks of the app's shell: the launcher intent starts Dashboard, its single entry
 * starts the grid, the share and About menu items, and up from the grid. Started screens are not
 * run; each test reads the intent the shadow recorded as the next started activity.
 */
package com.mivorio.dev691939.app774042;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AppShellTest extends AppTest {

    @Test
    public void appStartsOnDashboardAndItsEntryOpensTheGrid() {
        Dashboard home = startApp().get();
        ViewGroup entries = (ViewGroup) home.findViewById(R.id.entries);
        // Exactly one entry, so activity_000_classes is expected to list one screen.
        assertEquals(1, entries.getChildCount());
        Button entry = (Button) entries.getChildAt(0);
        assertEquals("Photos", entry.getText().toString());
        entry.performClick();
        // The click passes through the default interstitial, which runs the launch at once, so the
        // intent is already recorded.
        assertEquals(Gallery141417.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void shareStartsAChooserAroundTheAppsText() {
        Dashboard home = startApp().get();
        assertTrue(shadowOf(home).clickMenuItem(R.id.share));
        Intent chooser = next(home);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text must carry both the app name and the package name.
        assertTrue(text, text.contains("Photo Gallery") && text.contains(home.getPackageName()));
    }

    @Test
    public void aboutShowsNameAndVersion() {
        Dashboard home = startApp().get();
        assertTrue(shadowOf(home).clickMenuItem(R.id.about));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // The dialog message must include the app name and the version name "1.0".
        assertTrue(message, message.contains("Photo Gallery") && message.contains("1.0"));
    }

    @Test
    public void upFromTheGridGoesHome() {
        Gallery141417 grid = openGrid();
        assertTrue(shadowOf(grid).clickMenuItem(android.R.id.home));
        Intent home = next(grid);
        assertEquals(Dashboard.class.getName(), home.getComponent().getClassName());
        // CLEAR_TOP is expected, so going home drops the screens above Dashboard.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
