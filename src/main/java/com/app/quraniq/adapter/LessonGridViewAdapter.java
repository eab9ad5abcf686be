/*
 * Fills a grid of lesson tiles, each showing its one-based lesson number in one of three layouts:
 * completed, not completed or locked. getView reuses recycled tiles through a ViewHolder. It picks
 * the layout from AppData's purchase check, the tile's position and the bean's complete flag.
 * Nothing here handles taps.
 */
package com.app.quraniq.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.quraniq.R;
import com.app.quraniq.bean.GetLessonByJuzzBean;
import com.app.quraniq.util.AppData;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

public class LessonGridViewAdapter extends ArrayAdapter<GetLessonByJuzzBean> {

    private Activity context;
    private SharedPreferences prefs;
    private ArrayList<GetLessonByJuzzBean> list;
    private Typeface mFaces700;
    private SpotsDialog dialog;

    /**
     * The list is cast to ArrayList, so passing any other List type throws ClassCastException
     * here.
     */
    public LessonGridViewAdapter(Activity context, List<GetLessonByJuzzBean> list) {
        super(context, R.layout.custom_lesson_grid_item, list);
        this.context = context;
        this.list = (ArrayList<GetLessonByJuzzBean>) list;
        prefs = context.getSharedPreferences("QuranIQ_pre", Context.MODE_PRIVATE);
        mFaces700 = Typeface.createFromAsset(context.getAssets(), "MuseoSans_700.otf");
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        ViewHolder holder;

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.custom_lesson_grid_item, null);
            holder = new ViewHolder();

            holder.rl_completed = (RelativeLayout) view.findViewById(R.id.rl_completed);
            holder.rl_locked = (RelativeLayout) view.findViewById(R.id.rl_locked);
            holder.rl_uncompleted = (RelativeLayout) view.findViewById(R.id.rl_uncompleted);
            holder.tv_lesson_number3 = (TextView) view.findViewById(R.id.tv_lesson_number3);
            holder.tv_lesson_number2 = (TextView) view.findViewById(R.id.tv_lesson_number2);
            holder.tv_lesson_number1 = (TextView) view.findViewById(R.id.tv_lesson_number1);

            view.setTag(holder);
            view.setTag(R.id.rl_completed, holder.rl_completed);
            view.setTag(R.id.rl_locked, holder.rl_locked);
            view.setTag(R.id.rl_uncompleted, holder.rl_uncompleted);
            view.setTag(R.id.tv_lesson_number3, holder.tv_lesson_number3);
            view.setTag(R.id.tv_lesson_number2, holder.tv_lesson_number2);
            view.setTag(R.id.tv_lesson_number1, holder.tv_lesson_number1);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Typefaces are set on every call, not only on inflation, so recycled tiles get them
        // again.
        holder.tv_lesson_number1.setTypeface(mFaces700);
        holder.tv_lesson_number3.setTypeface(mFaces700);
        holder.tv_lesson_number2.setTypeface(mFaces700);

        if (list.size() > 0) {

            // Each number view belongs to one layout: tv_lesson_number1 to completed,
            // tv_lesson_number3 to not completed and tv_lesson_number2 to locked. Only the number
            // in the layout being shown is updated.
            if (!AppData.checkForPurchasedLessons()) {

                // Only the first four lessons are open without a purchase
                if (position < 4) {

                    // A complete value of "1", in any case, marks the lesson done, and any other
                    // string shows it as not completed. Labels are position + 1, so position 0
                    // shows "1".
                    if (list.get(position).getComplete().equalsIgnoreCase("1")) {
                        holder.rl_completed.setVisibility(View.VISIBLE);
                        holder.rl_uncompleted.setVisibility(View.GONE);
                        holder.rl_locked.setVisibility(View.GONE);
                        holder.tv_lesson_number1.setText("" + (position + 1));
                    } else {
                        holder.rl_uncompleted.setVisibility(View.VISIBLE);
                        holder.rl_completed.setVisibility(View.GONE);
                        holder.rl_locked.setVisibility(View.GONE);

                        holder.tv_lesson_number3.setText("" + (position + 1));
                    }
                } else {

                    // Without a purchase, every tile from position 4 on is locked whatever its
                    // completion; for example position 5 shows "6" on the locked layout.
                    holder.rl_locked.setVisibility(View.VISIBLE);
                    holder.rl_uncompleted.setVisibility(View.GONE);
                    holder.rl_completed.setVisibility(View.GONE);
                    holder.tv_lesson_number2.setText("" + (position + 1));
                }
            } else {
                // With a purchase no tile is locked, and only the complete flag chooses between
                // the completed and not-completed layouts.
                if (AppData.checkForPurchasedLessons()) {

                    if (list.get(position).getComplete().equalsIgnoreCase("1")) {
                        holder.rl_completed.setVisibility(View.VISIBLE);
                        holder.rl_uncompleted.setVisibility(View.GONE);
                        holder.rl_locked.setVisibility(View.GONE);
                        holder.tv_lesson_number1.setText("" + (position + 1));
                    } else {
                        holder.rl_uncompleted.setVisibility(View.VISIBLE);
                        holder.rl_completed.setVisibility(View.GONE);
                        holder.rl_locked.setVisibility(View.GONE);
                        holder.tv_lesson_number3.setText("" + (position + 1));
                    }
                }
            }
        }
        return view;
    }

    static class ViewHolder {
        RelativeLayout rl_completed, rl_locked, rl_uncompleted;
        TextView tv_lesson_number1, tv_lesson_number2, tv_lesson_number3;
    }
}
