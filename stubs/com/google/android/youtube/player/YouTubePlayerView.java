// Stand-in for the YouTube Android Player API's YouTubePlayerView: the YouTube service cannot run
// here. initialize() succeeds at once with a StandInYouTubePlayer (see getPlayer); the view shows
// nothing.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private StandInYouTubePlayer player;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        player = new StandInYouTubePlayer();
        listener.onInitializationSuccess(this, player, false);
    }

    // Stand-in only: the player that the last initialize() made, or null before it.
    public StandInYouTubePlayer getPlayer() {
        return player;
    }
}
