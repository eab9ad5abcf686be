/*
 * Grid cell view that inflates item_grid into itself and shows a lesson number in one of its text
 * views.
 */
package com.app.quraniq.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.quraniq.R;

public class GridItemView extends FrameLayout {

    private FrameLayout ll_frame;
    private TextView tv_lesson_number3;

    public GridItemView(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.item_grid, this);

        // In the constructor this view has no parent yet, so getRootView returns the view itself.
        this.ll_frame = (FrameLayout) this.getRootView().findViewById(R.id.ll_frame);
        this.tv_lesson_number3 = (TextView) this.getRootView().findViewById(R.id.tv_lesson_number3);
    }

    public void display(String number, boolean isOdd) {

        // The empty-string prefix turns a null number into the text "null".
        tv_lesson_number3.setText("" + number);

    }

    public void display(boolean isOdd) {

    }

}
