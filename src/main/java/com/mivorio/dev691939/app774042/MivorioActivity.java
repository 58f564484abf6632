package com.mivorio.dev691939.app774042;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of every screen: applies the theme, inflates the content, sets up the action bar and sends
 * up and About to ActivityLookup.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Tells whether ads are on for an ad network; "none" is no network.
     */
    public static class SettingsStore {
        public boolean isEnabled(Context context, String network) {
            return !"none".equals(network);
        }
    }

    public abstract String[] getDashboardClassNames();

    protected abstract String getScreenName();

    protected abstract String getTitleText();

    protected abstract boolean isAdEnabled();

    /**
     * Sets the content view; runs inside onCreate, so subclasses find their views right after
     * super.onCreate.
     */
    protected abstract void inflateContent();

    protected boolean isHomeActivity() {
        return false;
    }

    protected boolean shouldHideActionBar() {
        return false;
    }

    protected int getThemeStyle() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(getThemeStyle());
        super.onCreate(savedInstanceState);
        inflateContent();
    }

    protected void initToolbar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null)
            return;
        actionBar.setTitle(getTitleText());
        actionBar.setDisplayHomeAsUpEnabled(!isHomeActivity());
        if (shouldHideActionBar())
            actionBar.setDisplayShowTitleEnabled(false);
    }

    protected void initializeViews() {
        initToolbar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return ActivityLookup.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
    }
}
