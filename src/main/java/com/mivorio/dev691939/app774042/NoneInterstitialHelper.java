package com.mivorio.dev691939.app774042;

import android.app.Activity;

/**
 * Interstitial for "none": it never loads, is never ready and shows nothing, so showAd runs the
 * pending action at once.
 */
public final class NoneInterstitialHelper extends InterstitialHelperBase {

    @Override
    protected final int getAdType() {
        return AdState.AFTER_SHOW;
    }

    @Override
    protected final boolean isAdLoaded() {
        return false;
    }

    @Override
    protected final boolean isAdReady() {
        return false;
    }

    @Override
    protected final void loadAd() {
    }

    @Override
    protected final boolean showAdForActivity(Activity activity) {
        return false;
    }
}
