package com.mivorio.dev691939.app774042;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import java.util.function.BooleanSupplier;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Starts screens the way the app does: the launcher activity first, then the intents it starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final String PHOTO_DIR = "Gallery141417/gallery_774042_691939_141417/";

    Application context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The app's own start: the launcher intent of its package. */
    ActivityController<Dashboard> startApp() {
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        return Robolectric.buildActivity(Dashboard.class, launch).setup();
    }

    /** Taps the home screen's entry and starts the grid with the intent the app sent. */
    Gallery141417 openGrid() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Dashboard home = startApp().get();
        ((android.view.ViewGroup) home.findViewById(R.id.entries)).getChildAt(0).performClick();
        return Robolectric.buildActivity(Gallery141417.class, next(home)).setup().get();
    }

    /** Starts the viewer at a photo, as a tap on the grid does. */
    ActivityController<Gallery141417_Content> openViewer(int index) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent intent = new Intent(context(), Gallery141417_Content.class).putExtra("index_position", index);
        return Robolectric.buildActivity(Gallery141417_Content.class, intent).setup();
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Runs the main looper until the background decodes have been delivered, 10 s at most. */
    static void settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Settles until every grid thumbnail shows its photo. */
    static void settle(Gallery141417 grid) throws InterruptedException {
        settle(() -> {
            for (int i = 0; i < grid.recyclerView.getChildCount(); i++)
                if (((ImageView) grid.recyclerView.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null)
                    return false;
            return grid.recyclerView.getChildCount() > 0;
        });
    }
}
