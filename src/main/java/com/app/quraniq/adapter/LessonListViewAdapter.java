/*
 * Lists sections, each row showing a name, a completed/total lesson count and a progress bar
 * filled to the share of lessons done. getView inflates a row only when none is recycled and
 * caches its views in a ViewHolder. It rebinds the text and progress on every call, so a reused
 * row never shows stale values.
 */
package com.app.quraniq.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.quraniq.R;
import com.app.quraniq.bean.SectionBean;

import java.util.ArrayList;
import java.util.List;

public class LessonListViewAdapter extends ArrayAdapter<SectionBean> {
    private ArrayList<SectionBean> list;
    private Activity context;
    private Typeface typeface_700, typeface_900, typeface_500;

    public LessonListViewAdapter(Activity context, List<SectionBean> list) {
        super(context, R.layout.custom_lesson_list_item, list);
        this.context = context;
        // The list is cast to ArrayList, so passing any other List type throws ClassCastException.
        this.list = (ArrayList<SectionBean>) list;
        typeface_500 = Typeface.createFromAsset(context.getAssets(), "MuseoSans_500.otf");
        typeface_700 = Typeface.createFromAsset(context.getAssets(), "MuseoSans_700.otf");
        typeface_900 = Typeface.createFromAsset(context.getAssets(), "MuseoSans_900.otf");
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.custom_lesson_list_item, null);
            holder = new ViewHolder();

            holder.progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);
            holder.tv_surah_name = (TextView) view.findViewById(R.id.tv_surah_name);
            holder.tv_surah_count = (TextView) view.findViewById(R.id.tv_surah_count);

            view.setTag(holder);
            view.setTag(R.id.progressBar1, holder.progressBar1);
            view.setTag(R.id.tv_surah_name, holder.tv_surah_name);
            view.setTag(R.id.tv_surah_count, holder.tv_surah_count);

            // Typefaces are set only on inflation; recycled rows keep them.
            holder.tv_surah_name.setTypeface(typeface_700);
            holder.tv_surah_count.setTypeface(typeface_700);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.tv_surah_name.setText("" + list.get(position).getSection_name());
        holder.tv_surah_count.setText(list.get(position).getUser_lesson_count() + "/" + list.get(position).getTotal_lessons());

        // Both counts are strings, and Float.parseFloat throws NumberFormatException for text that
        // is not a number.
        float total_lesson = Float.parseFloat(list.get(position).getTotal_lessons());
        float total_count = Float.parseFloat(list.get(position).getUser_lesson_count());
        // Gives the percentage of lessons done; for example 3 of 8 gives 37.5, which the int cast
        // below truncates to 37.
        float total = (total_count / total_lesson) * 100;

        holder.progressBar1.setProgress((int) total);
        return view;
    }

    static class ViewHolder {
        ProgressBar progressBar1;
        TextView tv_surah_name, tv_surah_count;
    }
}
