/*
 * Streams one audio URL at a time through a single static MediaPlayer and updates the row widgets
 * an adapter passes in. playAudioFromUrl stores the progress bar, seek bar, play icon and adapter
 * in static fields, replaces the player through resetPlayer, and starts an asynchronous prepare.
 * When preparation finishes, prepareListener starts playback, swaps the progress bar for the seek
 * bar, sets the playing flag and asks the adapter to redraw. The constructor creates the first
 * player, and resetPlayer does nothing while player is null.
 */
package com.app.quraniq.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.app.quraniq.adapter.ResourceAudioAdapter;

import java.io.IOException;

public class QuranIQMediaPlayer {
	/**
	 * Becomes true only after a stream is prepared and started, and resetPlayer sets it back to
	 * false.
	 */
	public static boolean is_Quraniq_playing = false;
	/**
	 * Shared by every caller; resetPlayer releases this instance and assigns a new one, so any
	 * reference kept elsewhere points at a released player.
	 */
	public static MediaPlayer player ;
	private static  ProgressBar pb_bar;
	private static SeekBar item_seekBar;
	private static ImageView iv_audio_play;
	static ResourceAudioAdapter audio_adapter;
	private static Context context;

	/**
	 * Assigns the static context and player, so all instances share the same ones.
	 */
	public QuranIQMediaPlayer(Context mainActivity) {
		context = mainActivity;
		player = new MediaPlayer();
	}

	/**
	 * The widgets go into static fields because prepareListener runs later and needs them to
	 * update the row.
	 */
	public static void playAudioFromUrl(String current_url,ResourceAudioAdapter adapter,ProgressBar pb_audio_play,ImageView iv_play,SeekBar seek_bar) {
		pb_bar = pb_audio_play;
		iv_audio_play = iv_play;
		item_seekBar = seek_bar;
		audio_adapter = adapter;
		System.out.println("--this is curent url " + current_url);

		// A fresh idle player is needed here because setDataSource is only accepted in the idle
		// state.
		resetPlayer();

		try {
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setDataSource(current_url);
			// prepareAsync returns at once; playback begins in prepareListener.
			player.prepareAsync();
			player.setOnPreparedListener(prepareListener);

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	/**
	 * A single listener is shared by every call, and it updates whichever widgets the latest
	 * playAudioFromUrl stored.
	 */
	static final OnPreparedListener prepareListener = new OnPreparedListener() {
		public void onPrepared(MediaPlayer mp) {
			player.start();
			pb_bar.setVisibility(View.GONE);
			item_seekBar.setVisibility(View.VISIBLE);
			is_Quraniq_playing = true;
			audio_adapter.notifyDataSetChanged();
		}
	};

	/**
	 * Stops, resets and releases the current player, then puts a new idle one in its place and
	 * clears the playing flag; the isPlaying test does not change which steps run.
	 */
	public static void resetPlayer() {
		if (player != null) {
			if (player.isPlaying()) {
				player.stop();
				player.reset();
				player.release();
				player = null;
				player = new MediaPlayer();
				is_Quraniq_playing = false;
			} else {
				player.stop();
				player.reset();
				player.release();
				player = null;
				player = new MediaPlayer();
				is_Quraniq_playing = false;
			}
		}
	}
}
