package com.mivorio.dev691939.app774042;

/**
 * Where a banner is placed.
 */
final class AdConfig {

    enum Placement {
        CONTENT
    }
}
