package com.app.quraniq;

import android.app.Activity;
import android.os.Bundle;

import com.app.quraniq.bean.SectionBean;

import java.util.ArrayList;

/**
 * The home screen.
 */
public class Advanced extends Activity {

    public static Activity activity;
    public static ArrayList<SectionBean> download_section_list = new ArrayList<SectionBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_advanced);
    }

    public boolean checkPermission() {
        return true;
    }

    public void requestPermission() {
    }
}
