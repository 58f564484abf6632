package com.mivorio.dev691939.app774042;

/**
 * Attribute arrays of the app's custom views, declared in res/values/attrs.xml.
 */
final class AppAttrs {

    static final class Styleable {
        // Index 0: the slide duration in milliseconds.
        static final int[] SlidingPanel = R.styleable.SlidingPanel;
        // Index 0: the tint, a colour or a colour state list.
        static final int[] TintableImageView = R.styleable.TintableImageView;
    }
}
