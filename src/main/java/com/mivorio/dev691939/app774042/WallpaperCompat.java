package com.mivorio.dev691939.app774042;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

final class WallpaperCompat {

    /**
     * True where WallpaperManager can take a wallpaper as a stream.
     */
    static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR;
    }

    /**
     * True when the system's wallpaper picker can be started.
     */
    static boolean isFallbackAvailable() {
        MivorioApplication app = MivorioApplication.getInstance();
        return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(app.getPackageManager()) != null;
    }

    static void launchFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
