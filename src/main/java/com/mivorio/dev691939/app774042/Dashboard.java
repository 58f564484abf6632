/*
 * Home screen that builds one button for each class name in activity_000_classes, labelled by the
 * entry at the same index of activity_000_titles. A tap does not start the screen itself but hands
 * its intent to ContentLauncher.launch, so the current interstitial decides when the start runs.
 * Ads are asked about through one static SettingsStore with the network "none", for which
 * isEnabled returns false, so isAdEnabled and shouldShowAd both come out false.
 */
package com.mivorio.dev691939.app774042;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The launcher and home screen: one button for each screen in activity_000_classes.
 */
public class Dashboard extends DashboardActivity {
    /**
     * Static and shared by every Dashboard; it holds no state, so its answer depends only on the
     * network name passed in.
     */
    private static MivorioActivity.SettingsStore sharedSettings = new MivorioActivity.SettingsStore();

    @Override
    protected final boolean isHomeActivity() {
        return true;
    }

    @Override
    protected final boolean shouldHideActionBar() {
        return false;
    }

    @Override
    protected final boolean shouldShowAd() {
        return isAdEnabled();
    }

    @Override
    public final String[] getDashboardClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getScreenName() {
        return "Home";
    }

    @Override
    protected final String getTitleText() {
        return getString(R.string.app_name);
    }

    @Override
    protected final boolean isAdEnabled() {
        // SettingsStore returns false for "none", so ads are off here.
        return sharedSettings.isEnabled(this, "none");
    }

    @Override
    protected final void inflateContent() {
        setContentView(R.layout.dashboard_main);
        LinearLayout entries = (LinearLayout) findViewById(R.id.entries);
        String[] classNames = getDashboardClassNames();
        // Titles are matched to class names by index, so this array must be at least as long as
        // the class array or titles[i] throws ArrayIndexOutOfBoundsException.
        String[] titles = getResources().getStringArray(R.array.activity_000_titles);
        for (int i = 0; i < classNames.length; i++) {
            // Class names are relative to the package, so an entry "Gallery141417" becomes the
            // package name plus ".Gallery141417"; final lets each button's listener keep its own
            // intent.
            final Intent intent = new Intent().setClassName(this, getPackageName() + "." + classNames[i]);
            Button button = new Button(this);
            button.setText(titles[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes through the interstitial; with NoneInterstitialHelper the start happens
                    // at once.
                    ContentLauncher.launch(Dashboard.this, intent);
                }
            });
            entries.addView(button);
        }
    }
}
