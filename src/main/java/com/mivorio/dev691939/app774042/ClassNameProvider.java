/*
 * Contract for supplying an array of class names through a Context.
 */
package com.mivorio.dev691939.app774042;

import android.content.Context;

public interface ClassNameProvider {
    String[] getClassNamesArray(Context context);
}
