package com.app.quraniq.youtube;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

/**
 * Base of the screens that play YouTube videos. A failed player initialisation shows the
 * recovery dialog when the user can fix it (e.g. by updating the YouTube app), and the player is
 * initialised again when the user comes back from it. Other failures show a toast.
 */
public abstract class YouTubeFailureRecoveryActivity extends YouTubeBaseActivity implements
		YouTubePlayer.OnInitializedListener {

	/**
	 * The key the subclasses pass to YouTubePlayerView.initialize.
	 */
	private static final String DEVELOPER_KEY = "YOUR_YOUTUBE_API_KEY";

	private static final int RECOVERY_DIALOG_REQUEST = 1;

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider,
			YouTubeInitializationResult errorReason) {
		if (errorReason.isUserRecoverableError()) {
			errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
		} else {
			Toast.makeText(this, "There was an error initializing the YouTube player (" + errorReason + ")",
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == RECOVERY_DIALOG_REQUEST) {
			// The user has come back from the recovery action, so try again.
			getYouTubePlayerProvider().initialize(DEVELOPER_KEY, this);
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * The view or fragment whose player is initialised again after recovery.
	 */
	protected abstract YouTubePlayer.Provider getYouTubePlayerProvider();
}
