package com.mivorio.dev691939.app774042;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Banner and interstitial for the ad network the screens name, "none": no ad service is built in,
 * so the banner stays hidden and the interstitial is NoneInterstitialHelper.
 */
final class AdHelper {

    static InterstitialHelperBase interstitial = new NoneInterstitialHelper();

    static void showBanner(Activity activity, LinearLayout layout) {
        showBanner(activity, layout, AdConfig.Placement.CONTENT);
    }

    static void showBanner(Activity activity, LinearLayout layout, AdConfig.Placement placement) {
        // With ads off there is no banner, so its space is given back to the content.
        if (layout != null)
            layout.setVisibility(View.GONE);
    }

    static void prepare() {
        interstitial.loadAd();
    }

    /**
     * Readies the next interstitial once one has run its action.
     */
    static void onInterstitialDone() {
        prepare();
    }
}
