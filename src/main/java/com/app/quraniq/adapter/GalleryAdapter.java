/*
 * Supplies a cover-flow with a single card for the user's current juz, built from the juz id and
 * name saved in the "QuranIQ_pre" preferences. The card's start button copies the saved id into
 * AppData and then opens the Lesson screen.
 */
package com.app.quraniq.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;
import at.technikum.mti.fancycoverflow.FancyCoverFlowAdapter;

import com.app.quraniq.Lesson;
import com.app.quraniq.R;
import com.app.quraniq.util.AppData;

public class GalleryAdapter extends FancyCoverFlowAdapter {

    private Activity activity;
    private SharedPreferences prefs;

    public GalleryAdapter(Activity activity) {
        this.activity = activity;
       prefs = activity.getSharedPreferences("QuranIQ_pre", Context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        // Always one card; getItem and getItemId simply return the index they are given.
        return 1;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getCoverFlowItem(int i, View reuseableView, ViewGroup viewGroup) {
        // Inflates the card only once. A reused view skips inflation, but its texts and listener
        // are set again below, so they track the latest saved values.
        View customView = reuseableView;
        if (customView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            customView = inflater.inflate(R.layout.custom_juz_design, null);
            customView.setLayoutParams(new FancyCoverFlow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        TextView tv_juzNo = (TextView) customView.findViewById(R.id.tv_juzzNo);
        TextView tv_juzDescription = (TextView) customView.findViewById(R.id.tv_juzzDescription);

        // Missing keys give empty strings, so the card then reads just "Juz " with a blank
        // description.
        tv_juzNo.setText("Juz "+ prefs.getString("getLessonJuzzById", ""));
        tv_juzDescription.setText(""+ prefs.getString("getLessonJuzzByName", ""));



        Button btn_start_juzz = (Button) customView.findViewById(R.id.btn_start_juzz);

        btn_start_juzz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens Lesson without passing any extras; Lesson reads the juz from AppData.
                AppData.getLessonByJuzzId = prefs.getString("getLessonJuzzById", "");
                activity.startActivity(new Intent(activity, Lesson.class));
            }
        });

        return customView;

    }


}
