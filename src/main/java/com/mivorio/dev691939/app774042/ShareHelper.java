package com.mivorio.dev691939.app774042;

import android.app.Activity;
import android.content.Intent;

final class ShareHelper {

    /**
     * A chooser around a plain-text message that names the app and its package.
     */
    static Intent createShareIntent(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_text,
                activity.getString(R.string.app_name), activity.getPackageName()));
        return Intent.createChooser(intent, activity.getString(R.string.share_using));
    }
}
