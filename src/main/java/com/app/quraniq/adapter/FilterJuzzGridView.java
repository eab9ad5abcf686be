/*
 * Grid adapter that writes each lesson-by-juz item's id into both text views of one cell. It loads
 * three typefaces but applies only the 700 weight, and only when a cell is first inflated. Rows
 * are recycled through a holder stored as the view's tag.
 */
package com.app.quraniq.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.app.quraniq.R;
import com.app.quraniq.bean.GetLessonByJuzzBean;

import java.util.ArrayList;
import java.util.List;

public class FilterJuzzGridView extends ArrayAdapter<GetLessonByJuzzBean> {
    /**
     * Public so other code can read the items shown; it is the same object passed to the
     * constructor.
     */
    public ArrayList<GetLessonByJuzzBean> list;
    private Activity context;
    private Typeface typeface_500, typeface_700, typeface_900;
    static class ViewHolder {
        TextView tv_check_lesson_number3, tv_un_check_lesson_number3;
    }

    public FilterJuzzGridView(Activity context, List<GetLessonByJuzzBean> objects) {
        super(context, R.layout.custom_filter_juz_item, objects);
        this.context = context;
        // The cast requires the caller to pass an ArrayList, or construction throws
        // ClassCastException.
        list = (ArrayList<GetLessonByJuzzBean>) objects;
        typeface_500 = Typeface.createFromAsset(context.getAssets(), "MuseoSans_500.otf");
        typeface_700 = Typeface.createFromAsset(context.getAssets(), "MuseoSans_700.otf");
        typeface_900 = Typeface.createFromAsset(context.getAssets(), "MuseoSans_900.otf");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.custom_filter_juz_item, null);

            viewHolder = new ViewHolder();
            viewHolder.tv_check_lesson_number3 = (TextView) convertView.findViewById(R.id.tv_check_lesson_number3);
            viewHolder.tv_un_check_lesson_number3 = (TextView) convertView.findViewById(R.id.tv_un_check_lesson_number3);

            convertView.setTag(viewHolder);
            convertView.setTag(R.id.tv_check_lesson_number3, viewHolder.tv_check_lesson_number3);
            convertView.setTag(R.id.tv_un_check_lesson_number3, viewHolder.tv_un_check_lesson_number3);

            // Typefaces are set only on inflation, because a recycled view keeps the typeface it
            // already has.
            viewHolder.tv_check_lesson_number3.setTypeface(typeface_700);
            viewHolder.tv_un_check_lesson_number3.setTypeface(typeface_700);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Prefixing an empty string makes the value a String, so the text overload of setText is
        // used whatever type get_id returns.
        viewHolder.tv_check_lesson_number3.setText("" + list.get(position).get_id());
        viewHolder.tv_un_check_lesson_number3.setText("" + list.get(position).get_id());

        return convertView;
    }
}
