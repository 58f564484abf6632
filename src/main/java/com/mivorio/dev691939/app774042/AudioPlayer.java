package com.mivorio.dev691939.app774042;

/**
 * Holds the player states that InterstitialHelperBase's receiver reads by name.
 */
public final class AudioPlayer {

    public enum PlayerState {
        Paused
    }
}
