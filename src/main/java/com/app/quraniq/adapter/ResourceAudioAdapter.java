/*
 * Lists ResourceAudioBean entries, each row with a name, a play/pause icon, a seek bar and a
 * timing label, and drives playback through the static player in QuranIQMediaPlayer. Tapping a
 * row's ll_pause_speaker selects the row if the stored amount is above zero, and otherwise opens
 * InAppBillingActivity. Selecting switches the row to its playing panel, forces a rebind and
 * starts the audio; ll_speaker then toggles pause and resume through runAudio. On rebind, the
 * selected row with playing audio gets a seek bar refreshed by a Timer that posts to a Handler,
 * and other rows show the reset panel. selected_position and the static timer and handler carry
 * state between binds.
 */
package com.app.quraniq.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.quraniq.R;
import com.app.quraniq.bean.ResourceAudioBean;
import com.app.quraniq.inappbilling.InAppBillingActivity;
import com.app.quraniq.player.QuranIQMediaPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ResourceAudioAdapter extends ArrayAdapter<ResourceAudioBean> {

    private Typeface mFaces500, mFaces700, mFaces900;
    private Activity context;
    private ArrayList<ResourceAudioBean> list;
    private SharedPreferences prefs;
    private QuranIQMediaPlayer player;
    /**
     * Read once in the constructor from preferences; a value above zero lets a row start playback.
     */
    float amount;
    /**
     * These are static, so the latest timer and handler can be reached outside the adapter. Each
     * updateSeekbar call cancels the timer and replaces both.
     */
    public static Handler handler;
    public static Timer timer;
    /**
     * Position of the row whose ll_pause_speaker was last tapped. It starts at 0, and getView
     * compares it with each bound position to decide which row shows the live seek bar.
     */
    private int selected_position;
    /**
     * Overwritten on every getView call with the view being bound.
     */
    View convertView;

    public ResourceAudioAdapter(Activity context, List<ResourceAudioBean> objects) {
        super(context, R.layout.custom_resource_audio_item, objects);
        this.context = context;
        // The cast requires callers to pass an ArrayList.
        this.list = (ArrayList) objects;
        player = new QuranIQMediaPlayer(context);

        prefs = context.getSharedPreferences("QuranIQ_pre", Context.MODE_PRIVATE);
        // The stored amount string must parse as a float, as Float.parseFloat throws
        // NumberFormatException on anything else; the result stays fixed for the adapter's
        // lifetime.
        amount = Float.parseFloat(prefs.getString("amount", "").toString());

        mFaces500 = Typeface.createFromAsset(context.getAssets(), "MuseoSans_500.otf");
        mFaces700 = Typeface.createFromAsset(context.getAssets(), "MuseoSans_700.otf");
        mFaces900 = Typeface.createFromAsset(context.getAssets(), "MuseoSans_900.otf");
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        convertView = view;

        ViewHolder holder;

        // Views are looked up and typefaces set only on fresh inflation, since recycled rows keep
        // both.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.custom_resource_audio_item, null);

            holder = new ViewHolder();

            holder.iv_play_audio = (ImageView) convertView.findViewById(R.id.iv_play_audio);
            holder.tv_surah_name = (TextView) convertView.findViewById(R.id.tv_surah_name);
            holder.tv_timing = (TextView) convertView.findViewById(R.id.tv_timing);
            holder.tv_pause_surah_name = (TextView) convertView.findViewById(R.id.tv_pause_surah_name);
            holder.tv_pause_timing = (TextView) convertView.findViewById(R.id.tv_pause_timing);
            holder.seekbar_audio = (SeekBar) convertView.findViewById(R.id.seekbar_audio);
            holder.progressBar2 = (ProgressBar) convertView.findViewById(R.id.progressBar2);
            holder.ll_speaker = (RelativeLayout) convertView.findViewById(R.id.ll_speaker);
            holder.rl_play = (RelativeLayout) convertView.findViewById(R.id.rl_play);
            holder.rl_reset = (RelativeLayout) convertView.findViewById(R.id.rl_reset);
            holder.ll_pause_speaker = (RelativeLayout) convertView.findViewById(R.id.ll_pause_speaker);

            convertView.setTag(holder);
            convertView.setTag(R.id.tv_surah_name, holder.tv_surah_name);
            convertView.setTag(R.id.tv_timing, holder.tv_timing);
            convertView.setTag(R.id.tv_pause_surah_name, holder.tv_pause_surah_name);
            convertView.setTag(R.id.tv_pause_surah_name, holder.tv_pause_surah_name);
            convertView.setTag(R.id.iv_play_audio, holder.iv_play_audio);
            convertView.setTag(R.id.seekbar_audio, holder.seekbar_audio);
            convertView.setTag(R.id.progressBar2, holder.progressBar2);
            convertView.setTag(R.id.ll_speaker, holder.ll_speaker);
            convertView.setTag(R.id.rl_play, holder.rl_play);
            convertView.setTag(R.id.rl_reset, holder.rl_reset);
            convertView.setTag(R.id.ll_pause_speaker, holder.ll_pause_speaker);
            holder.tv_surah_name.setTypeface(mFaces700);
            holder.tv_timing.setTypeface(mFaces700);
            holder.tv_pause_surah_name.setTypeface(mFaces700);
            holder.tv_pause_timing.setTypeface(mFaces700);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_surah_name.setText(list.get(position).getResource_audio_name() + "");
        holder.tv_pause_surah_name.setText(list.get(position).getResource_audio_name() + "");

        // Only the selected row, and only while the player is actually playing, shows the rl_play
        // panel and a live seek bar. Each such bind calls updateSeekbar, which cancels the
        // previous timer so that only one refresher runs.
        if (QuranIQMediaPlayer.player.isPlaying() && selected_position == position) {

            resetViews(holder);
            holder.rl_reset.setVisibility(View.GONE);
            holder.rl_play.setVisibility(View.VISIBLE);
            updateSeekbar(holder);
            // The timer's setProgress calls arrive with fromUser false, so only user drags reach
            // seekTo and the periodic refresh does not feed back into the player.
            holder.seekbar_audio.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser && progress >= 0) {
                        QuranIQMediaPlayer.player.seekTo(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        } else {
            // Every other row, including the selected one while paused, shows the rl_reset panel.
            resetViews(holder);
            holder.rl_reset.setVisibility(View.VISIBLE);
            holder.rl_play.setVisibility(View.GONE);
        }

        // Listeners are reattached on each bind, so a recycled row acts on its current position
        // and holder.
        holder.ll_pause_speaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Order matters: selected_position is set before activiteVies calls
                // notifyDataSetChanged, so the rebind recognises this row, and resetPlayer runs
                // before runAudio starts the new URL.
                if (amount > 0) {
                    selected_position = position;
                    QuranIQMediaPlayer.resetPlayer();
                    activiteVies(holder);
                    runAudio(holder, position);
                } else {
                    context.startActivity(new Intent(context, InAppBillingActivity.class));
                }
            }
        });

        // Only calls runAudio, which pauses or resumes once a track is loaded.
        holder.ll_speaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                runAudio(holder, position);
            }
        });
        return convertView;
    }

    /**
     * Chooses by player state. When is_Quraniq_playing is false, it shows the seek bar, animates
     * progressBar2 from 0 to 500 over 5000 ms with deceleration, and hands the URL, this adapter
     * and the row's views to playAudioFromUrl. If the player is playing, it pauses and shows the
     * play icon; otherwise it resumes and shows the pause icon.
     */
    public void runAudio(ViewHolder holder,int position) {
        if (!QuranIQMediaPlayer.is_Quraniq_playing) {
            holder.seekbar_audio.setVisibility(View.VISIBLE);
            ObjectAnimator animation = ObjectAnimator.ofInt(holder.progressBar2, "progress", 0, 500);
            animation.setDuration(5000);
            animation.setInterpolator(new DecelerateInterpolator());
            animation.start();
            holder.progressBar2.setVisibility(View.VISIBLE);
            QuranIQMediaPlayer.playAudioFromUrl(list.get(position).getResource_audio_url(), ResourceAudioAdapter.this, holder.progressBar2, holder.iv_play_audio, holder.seekbar_audio);
            // The seek bar's range is in milliseconds, matching the values that seekTo receives
            // from the listener.
            holder.seekbar_audio.setMax(QuranIQMediaPlayer.player.getDuration());
        } else if (QuranIQMediaPlayer.player.isPlaying()) {
            QuranIQMediaPlayer.player.pause();
            showWhenPause(holder);
        } else {
            QuranIQMediaPlayer.player.start();
            showWhenStartAgain(holder);
        }
    }

    /**
     * Hides both panels; callers then show the one they need.
     */
    private void resetViews(ViewHolder holder) {
        holder.rl_play.setVisibility(View.GONE);
        holder.rl_reset.setVisibility(View.GONE);
    }

    static class ViewHolder {
        ImageView iv_play_audio;
        TextView tv_surah_name, tv_pause_surah_name;
        TextView tv_timing, tv_pause_timing;
        SeekBar seekbar_audio;
        ProgressBar progressBar2;
        RelativeLayout ll_speaker, ll_pause_speaker, rl_play, rl_reset;
    }

    /**
     * notifyDataSetChanged makes the list rebind its rows, which reaches the selected-row branch
     * of getView once the player is playing.
     */
    private void activiteVies(ViewHolder holder) {
        resetViews(holder);
        holder.rl_play.setVisibility(View.VISIBLE);
        holder.rl_reset.setVisibility(View.GONE);
        notifyDataSetChanged();
    }

    private void showWhenPause(ViewHolder holder) {
        holder.iv_play_audio.setImageResource(R.drawable.audio_play);
    }

    private void showWhenStartAgain(ViewHolder holder) {
        holder.iv_play_audio.setImageResource(R.drawable.audio_pause);
    }

    public void updateSeekbar(final ViewHolder holder) {
        // First tick after 500 ms, then one every 1000 ms. The Handler binds to the thread calling
        // this method (the UI thread from getView), so view updates are posted there. The timer of
        // an earlier bind is cancelled first.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        handler = new Handler();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Ticks while the player is paused change nothing, so the bar and label
                        // keep their last values; the timer itself keeps firing until it is
                        // cancelled.
                        if (QuranIQMediaPlayer.player.isPlaying()) {
                            try {
                                holder.seekbar_audio.setMax(QuranIQMediaPlayer.player.getDuration());
                                holder.seekbar_audio.setProgress(QuranIQMediaPlayer.player.getCurrentPosition());
                                // The label shows the duration first, then the position, e.g. 3:05
                                // / 0:42.
                                holder.tv_timing.setText(milliSecondsToTimer(QuranIQMediaPlayer.player.getDuration()) + " / " + milliSecondsToTimer(QuranIQMediaPlayer.player.getCurrentPosition()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        }, 500, 1000);
    }

    /**
     * Splits milliseconds into hours, minutes and seconds with integer division and remainders.
     * The hour part appears only when above zero, seconds are padded to two digits and minutes are
     * not. For 3725000 ms, hours is 1 and the remainder of 125000 gives 2 minutes and 5 seconds,
     * so the result is 1:2:05; 65000 ms gives 1:05.
     */
    public static String milliSecondsToTimer(long milliseconds) {
        String finalTimerString = "";
        String secondsString = "";
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        if (hours > 0) {
            finalTimerString = hours + ":";
        }
        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }
        finalTimerString = finalTimerString + minutes + ":" + secondsString;
        return finalTimerString;
    }
}
