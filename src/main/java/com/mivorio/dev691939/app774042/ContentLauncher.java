package com.mivorio.dev691939.app774042;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;

final class ContentLauncher {

    /**
     * Hands the launch to the interstitial, which decides when it runs.
     */
    static void launch(Activity activity, Intent intent) {
        AdHelper.interstitial.showAd(new IntentLauncher(activity, intent));
    }

    /**
     * Starts the launcher activity over the screens above it; true when it started.
     */
    static boolean openHome(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent == null)
            return false;
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * Shows the app's name and version name; true once shown.
     */
    static boolean openAbout(Activity activity) {
        String version;
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(activity.getString(R.string.about_text, activity.getString(R.string.app_name), version))
                .setPositiveButton(android.R.string.ok, null)
                .show();
        return true;
    }
}
