package com.mivorio.dev691939.app774042;

import android.content.Context;
import android.content.Intent;

/**
 * Holds a Context and an Intent; run() starts that Intent from that Context whenever the holder
 * runs it.
 */
public final class IntentLauncher implements Runnable {

    private final Context context;
    private final Intent intent;

    public IntentLauncher(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public final void run() {
        context.startActivity(intent);
    }
}
