package com.mivorio.dev691939.app774042;

import android.os.Environment;

final class StorageAccess {

    /**
     * True when external storage is not mounted writable, since the wallpaper path exports a file
     * there.
     */
    static boolean isRestricted() {
        return !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
