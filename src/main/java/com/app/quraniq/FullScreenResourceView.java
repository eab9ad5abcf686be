/*
 * Plays one YouTube video full screen in a dialog-styled window. onCreate initializes the player
 * view with this activity as its listener; once the player is ready, onInitializationSuccess pulls
 * the video id from the "video_url" extra and loads it. Tapping the close area leaves through
 * onBackPressed.
 */
package com.app.quraniq;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.app.quraniq.util.AppData;
import com.app.quraniq.youtube.YouTubeFailureRecoveryActivity;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class FullScreenResourceView extends YouTubeFailureRecoveryActivity
		implements View.OnClickListener {

	private RelativeLayout rl_close;
	YouTubePlayerView youTubeView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().getAttributes().windowAnimations = R.style.alertAnimations;

		setContentView(R.layout.activity_full_screen_resource_view);

		AppData.changeStatusBar(this);

		rl_close = (RelativeLayout) findViewById(R.id.rl_close);

		rl_close.setOnClickListener(this);

		youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);
		// Initialization finishes asynchronously, so the video can only be loaded in the success
		// callback.
		youTubeView.initialize("YOUR_YOUTUBE_API_KEY", this);

	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider,
			YouTubePlayer player, boolean wasRestored) {
		// When the player restored its own state, loading again would restart the video, so the id
		// is read only on a fresh start.
		if (!wasRestored) {
			Intent intent = getIntent();
			String url2 = intent.getExtras().getString("video_url");

			// Video id taken from the query's "v" parameter, or from the last path segment of a
			// link without it (a short link such as "youtu.be/abc123")
			Uri uri = Uri.parse(url2);
			String url = uri.getQueryParameter("v") != null ? uri.getQueryParameter("v") : uri.getLastPathSegment();

			// Worked example: "watch?t=30&v=abc123&x=1" gives "abc123"; the parameter's value ends
			// at the next "&", so the split below keeps it whole.
			if (url.contains("&")) {
				// This also trims extra parameters glued onto a last path segment, e.g.
				// "abc123&t=5" becomes "abc123".
				String splited_url = url.split("&")[0];
				System.out.println("--url splited " + splited_url);
				player.loadVideo(splited_url);
			}else{
				System.out.println("--url  " + url);
				player.loadVideo(url);
			}
		}
	}

	@Override
	protected YouTubePlayer.Provider getYouTubePlayerProvider() {
		return null;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_close:
			// Going through onBackPressed makes the close area and the back key leave the screen
			// the same way.
			onBackPressed();
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

}
