package com.mivorio.dev691939.app774042;

import android.content.Context;

/**
 * The app's one ad manager, handed to each photo page. The ad network is "none", so it serves no
 * ad.
 */
public final class AdManager {

    private static AdManager instance;

    public static synchronized AdManager getInstance(Context context) {
        if (instance == null)
            instance = new AdManager();
        return instance;
    }
}
