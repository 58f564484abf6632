/*
 * Static helpers for activities: finding an activity's position in the activity_000_classes
 * resource array, and sending the Home and About menu items to ContentLauncher.
 */
package com.mivorio.dev691939.app774042;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

final class ActivityLookup {

    static int indexOfActivity(Context context) {
        String[] classNames = context.getResources().getStringArray(R.array.activity_000_classes);
        String contextClassName = context.getClass().getName();
        String packagePrefix = context.getPackageName() + ".";
        int count = classNames.length;
        for (int i = 0; i < count; i++)
            if (contextClassName.equals(packagePrefix + classNames[i]))
                return i;
        return -1;
    }

    static boolean handleMenuItem(AppCompatActivity activity, MenuItem item) {

        boolean handled = false;

        switch (item.getItemId()) {
            case android.R.id.home:
                handled = ContentLauncher.openHome(activity);
                break;

            case R.id.about:
                handled = ContentLauncher.openAbout(activity);
                break;
        }

        // Any other item id leaves handled false, so the caller can pass it on.
        return handled;
    }
}
