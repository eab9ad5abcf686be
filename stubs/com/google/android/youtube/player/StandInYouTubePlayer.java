// Stand-in implementation of the YouTube Android Player API's YouTubePlayer: the YouTube service
// cannot run here; the player renders nothing and records the video it was asked to cue or load
// (getCurrentVideoId, isPlaying).
package com.google.android.youtube.player;

public final class StandInYouTubePlayer implements YouTubePlayer {

    private String currentVideoId;
    private boolean playing;

    StandInYouTubePlayer() {
    }

    @Override
    public void cueVideo(String videoId) {
        currentVideoId = videoId;
        playing = false;
    }

    @Override
    public void loadVideo(String videoId) {
        currentVideoId = videoId;
        playing = true;
    }

    public String getCurrentVideoId() {
        return currentVideoId;
    }

    // true after loadVideo (which starts playback), false after cueVideo.
    public boolean isPlaying() {
        return playing;
    }
}
