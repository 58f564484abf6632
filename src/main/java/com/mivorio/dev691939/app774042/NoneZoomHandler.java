package com.mivorio.dev691939.app774042;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * A zoom ViewHandler that does nothing: the three handling methods always report false, and
 * getMode always reports mode 0.
 */
public final class NoneZoomHandler extends ViewHandler {

    @Override
    protected final boolean canHandle() {
        return false;
    }

    @Override
    protected final boolean handleView(Activity activity, View view) {
        return false;
    }

    @Override
    public final boolean handleGroup(Activity activity, ViewGroup group, int index) {
        return false;
    }

    @Override
    protected final int getMode() {
        return 0;
    }
}
