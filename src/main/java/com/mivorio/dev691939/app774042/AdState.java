package com.mivorio.dev691939.app774042;

/**
 * When an interstitial runs its pending action: before the show, right after the show request,
 * on load failure, or once the ad is closed.
 */
final class AdState {
    static final int BEFORE_SHOW = 0;
    static final int AFTER_SHOW = 1;
    static final int ON_FAILURE = 2;
    static final int ON_CLOSE = 3;
}
