package com.mivorio.dev691939.app774042;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the per-effect view handlers; a handler acts only where canHandle() is true.
 */
public abstract class ViewHandler {

    protected abstract boolean canHandle();

    protected abstract boolean handleView(Activity activity, View view);

    public abstract boolean handleGroup(Activity activity, ViewGroup group, int index);

    protected abstract int getMode();
}
