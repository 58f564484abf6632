/*
 * Holds the action to run around an interstitial ad. The ad type the subclass reports decides
 * whether the action runs before showing, during the show request, on load failure or on
 * dismissal, and each path tells AdHelper the interstitial is done. A nested receiver stores the
 * last audio item when a Paused player state arrives while the pause flag is set.
 */
package com.mivorio.dev691939.app774042;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
	boolean autoShow = true;
	private Runnable pendingAction;

	protected abstract int getAdType();

	protected abstract boolean isAdLoaded();

	protected abstract boolean isAdReady();

	protected abstract void loadAd();

	/**
	 * Clearing after running makes a second call a no-op, so each action stored by showAd runs at
	 * most once.
	 */
	private void runPendingAction() {
		if (pendingAction != null) {
			pendingAction.run();
			pendingAction = null;
		}
	}

	public final boolean showAd(Runnable action) {
		pendingAction = action;
		if (getAdType() == AdState.BEFORE_SHOW) {
			runPendingAction();
			AdHelper.onInterstitialDone();
		}
		boolean adReady = isAdReady();
		// When no ad is ready the action runs at once, so the caller does not wait on an ad that
		// cannot show.
		if (!adReady || getAdType() == AdState.AFTER_SHOW) {
			runPendingAction();
			AdHelper.onInterstitialDone();
		}
		return adReady;
	}

	protected abstract boolean showAdForActivity(Activity activity);

	protected void onAdShown() { }

	protected final void onAdLoadFailed() {
		if (getAdType() == AdState.ON_FAILURE || getAdType() == AdState.ON_CLOSE) {
			runPendingAction();
		}
		AdHelper.onInterstitialDone();
	}

	protected final void onAdDismissed() {
		if (getAdType() == AdState.ON_CLOSE) {
			runPendingAction();
		}
		AdHelper.onInterstitialDone();
	}

	static AudioItem lastAudioItem;
	static boolean audioPaused;
	static Context appContext;
	static AudioServiceReceiver audioServiceReceiver;

	public static class AudioServiceReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				if ("".equals(action)) {
					String stateName = intent.getStringExtra("");
					// valueOf throws when the extra is missing or names no PlayerState.
					AudioPlayer.PlayerState state = AudioPlayer.PlayerState.valueOf(stateName);
					switch (state) {
						case Paused:
							if (audioPaused) {
								lastAudioItem = (AudioItem) intent.getParcelableExtra("");
								audioPaused = false;
							}
							break;
						default:
							break;
					}
				}
			}
		}
	}
}
