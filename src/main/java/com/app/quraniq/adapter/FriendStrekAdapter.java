/*
 * Fills each row of a friends weekly-streak ranking with the friend's picture or initial, name, XP
 * and a rank badge. The adapter does no sorting: rank is just position + 1, so the order of the
 * list it is given is the ranking shown. Rows are recycled through a holder kept as the view's
 * tag. The image, name, XP and both badges are set again on every bind.
 */
package com.app.quraniq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.quraniq.R;
import com.app.quraniq.bean.FriendStreakBean;
import com.app.quraniq.image.ImageLoader;
import com.github.pavlospt.roundedletterview.RoundedLetterView;

import java.util.ArrayList;

public class FriendStrekAdapter extends ArrayAdapter<FriendStreakBean> {

    /**
     * Same list handed to ArrayAdapter; getView reads the friend at the given position from it.
     */
    private ArrayList<FriendStreakBean> list;
    private Context context;
    private ImageLoader imageLoader;

    public FriendStrekAdapter(Context context, ArrayList<FriendStreakBean> objects) {
        super(context, R.layout.custom_week_streak, objects);
        this.context = context;
        this.list = objects;
        imageLoader = new ImageLoader(context);
    }

    /**
     * Inflates the layout and caches its child views only for a new row; a recycled row takes the
     * holder back from its tag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.custom_week_streak, null);
            viewHolder = new ViewHolder();

            viewHolder.tv = (TextView) convertView.findViewById(R.id.tv_week_streak_friend);
            viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv_week_streak_friend);
            viewHolder.tv_week_streak_count = (TextView) convertView.findViewById(R.id.tv_week_streak_count);
            viewHolder.tv_badge_number = (TextView) convertView.findViewById(R.id.tv_badge_number);
            viewHolder.rlv_name_view = (RoundedLetterView) convertView.findViewById(R.id.rlv_name_view);
            viewHolder.tv_badge_number2 = (TextView) convertView.findViewById(R.id.tv_badge_number2);
            viewHolder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.a);


            // The holder is the default tag, which the reuse branch reads back; the id-keyed tags
            // are stored alongside it.
            convertView.setTag(viewHolder);

            convertView.setTag(R.id.tv_week_streak_friend, viewHolder.tv);
            convertView.setTag(R.id.iv_week_streak_friend, viewHolder.iv);
            convertView.setTag(R.id.tv_week_streak_count, viewHolder.tv_week_streak_count);
            convertView.setTag(R.id.tv_badge_number, viewHolder.tv_badge_number);
            convertView.setTag(R.id.rlv_name_view, viewHolder.rlv_name_view);
            convertView.setTag(R.id.a, viewHolder.relativeLayout);
            convertView.setTag(R.id.tv_badge_number2, viewHolder.tv_badge_number2);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The ".png"/".jpg" check chooses between a loaded picture and a letter avatar; any other
        // string, including an empty one, shows the initial instead.
        if(list.get(position).getFriendImage().contains(".png") || list.get(position).getFriendImage().contains(".jpg"))
        {
            viewHolder.rlv_name_view.setVisibility(View.GONE);
            viewHolder.relativeLayout.setVisibility(View.VISIBLE);
            imageLoader.DisplayImage(list.get(position).getFriendImage(), viewHolder.iv);

        } else {
            viewHolder.rlv_name_view.setVisibility(View.VISIBLE);
            viewHolder.relativeLayout.setVisibility(View.GONE);
            if (!list.get(position).getFriendName().isEmpty()) {
                // Upper-cased first letter, e.g. "yusuf" gives "Y"; it is skipped for an empty
                // name, where charAt(0) would throw.
                viewHolder.rlv_name_view.setTitleText("" + list.get(position).getFriendName().toString().toUpperCase().charAt(0));
            }
        }
        viewHolder.tv.setText("" + list.get(position).getFriendName());
        // The rate gets an " XP" suffix, e.g. 120 becomes "120 XP".
        viewHolder.tv_week_streak_count.setText(list.get(position).getFriend_rate() + " XP");

        // (1) => rank_green, (2, 3) => rank_orange, else rank_grey

        switch (position + 1) {
            // Both badge views always get the same colour and the same number. Example: position 0
            // shows "1" on green, and position 2 shows "3" on orange.
            case 1:
                viewHolder.tv_badge_number.setBackgroundResource(R.drawable.rank_green);
                viewHolder.tv_badge_number.setText("" + (position + 1));
                viewHolder.tv_badge_number2.setBackgroundResource(R.drawable.rank_green);
                viewHolder.tv_badge_number2.setText("" + (position + 1));
                break;
            case 2:
                viewHolder.tv_badge_number.setBackgroundResource(R.drawable.rank_orange);
                viewHolder.tv_badge_number.setText("" + (position + 1));
                viewHolder.tv_badge_number2.setBackgroundResource(R.drawable.rank_orange);
                viewHolder.tv_badge_number2.setText("" + (position + 1));
                break;
            case 3:
                viewHolder.tv_badge_number.setBackgroundResource(R.drawable.rank_orange);
                viewHolder.tv_badge_number.setText("" + (position + 1));
                viewHolder.tv_badge_number2.setBackgroundResource(R.drawable.rank_orange);
                viewHolder.tv_badge_number2.setText("" + (position + 1));
                break;
            // Covers rank 4 and beyond; e.g. position 3 shows "4" and position 9 shows "10", both
            // on grey.
            default:
                viewHolder.tv_badge_number.setBackgroundResource(R.drawable.rank_grey);
                viewHolder.tv_badge_number.setText("" + (position + 1));
                viewHolder.tv_badge_number2.setBackgroundResource(R.drawable.rank_grey);
                viewHolder.tv_badge_number2.setText("" + (position + 1));
                break;
        }


        return convertView;

    }

    /**
     * Caches child views; both badge fields are kept because the layout has two badge views, which
     * are always set together.
     */
    static class ViewHolder {

        TextView tv;
        ImageView iv;
        TextView tv_week_streak_count;
        TextView tv_badge_number, tv_badge_number2;
        RoundedLetterView rlv_name_view;

        RelativeLayout relativeLayout;

    }
}
