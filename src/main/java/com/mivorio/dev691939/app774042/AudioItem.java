package com.mivorio.dev691939.app774042;

/**
 * The audio item that InterstitialHelperBase's receiver keeps when the player pauses.
 */
public class AudioItem {
}
