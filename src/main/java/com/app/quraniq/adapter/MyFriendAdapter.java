/*
 * Binds a list of MyFriendBean records to rows of the custom_myfriend layout. getView reuses rows
 * through a ViewHolder kept as the row's tag. For each row it shows either a remote picture or a
 * rounded badge with the first initial, depending on whether the image string names a .png or .jpg
 * file. It also shows the first name and the total score as XP. The list passed to the constructor
 * is kept as data and read by position on each bind.
 */
package com.app.quraniq.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.quraniq.R;
import com.app.quraniq.bean.MyFriendBean;
import com.app.quraniq.image.ImageLoader;
import com.app.quraniq.util.CheckInternetConnection;
import com.github.pavlospt.roundedletterview.RoundedLetterView;

import java.util.ArrayList;

public class MyFriendAdapter extends ArrayAdapter<MyFriendBean> {

    private Context context;
    private ArrayList<MyFriendBean> data;
    private SharedPreferences prefs;
    private CheckInternetConnection internetConnction;
    /**
     * One loader per adapter, shared by every row bound through it.
     */
    private ImageLoader imageLoader;

    public MyFriendAdapter(Activity context, ArrayList<MyFriendBean> objects) {
        super(context, R.layout.custom_myfriend, objects);
        data = objects;
        this.context = context;
        imageLoader=new ImageLoader(context);
        prefs = context.getSharedPreferences("QuranIQ_pre", Context.MODE_PRIVATE);
        internetConnction=new CheckInternetConnection(context);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View rowView = convertView;
        // Only a freshly inflated row looks its views up; a recycled row carries its ViewHolder in
        // the default tag, which the else branch reads back.
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.custom_myfriend, null);
            holder = new ViewHolder();
            holder.tvName = (TextView) rowView.findViewById(R.id.iv_myfriend_friendName);
            holder.tv_xp = (TextView) rowView.findViewById(R.id.tv_xp);
            holder.iv_friend = (ImageView) rowView.findViewById(R.id.iv_week_streak_friend);
            holder.tv_week_streak_count = (TextView) rowView.findViewById(R.id.tv_week_streak_count);
            holder.rlv_name_view= (RoundedLetterView) rowView.findViewById(R.id.rlv_name_view);
            holder.rl_image= (RelativeLayout) rowView.findViewById(R.id.a);
            rowView.setTag(holder);
            // Each child is also stored under its own id key, but getView itself only reads back
            // the untagged holder.
            rowView.setTag(R.id.iv_myfriend_friendName, holder.tvName);
            rowView.setTag(R.id.tv_xp, holder.tv_xp);
            rowView.setTag(R.id.iv_week_streak_friend, holder.iv_friend);
            rowView.setTag(R.id.tv_week_streak_count, holder.tv_week_streak_count);
            rowView.setTag(R.id.rlv_name_view, holder.rlv_name_view);
            rowView.setTag(R.id.a, holder.rl_image);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        // This is a substring test on the image string: any value containing .png or .jpg
        // anywhere, e.g. a path ending in photo.jpg, is treated as a picture URL, and everything
        // else falls back to the letter badge. Both branches set both visibilities because a
        // recycled row may still show the other state.
        if (data.get(position).getImage().contains(".png") || data.get(position).getImage().contains(".jpg")) {
            holder.rlv_name_view.setVisibility(View.GONE);
            holder.rl_image.setVisibility(View.VISIBLE);
            imageLoader.DisplayImage(data.get(position).getImage(), holder.iv_friend);
        } else {
            holder.rlv_name_view.setVisibility(View.VISIBLE);
            holder.rl_image.setVisibility(View.GONE);
            // Guards charAt(0), which would throw on an empty first name.
            if (!data.get(position).getFirst_name().isEmpty()) {
                holder.rlv_name_view.setTitleText(data.get(position).getFirst_name().toString().toUpperCase().charAt(0) + "");
            }
        }

        // Runs for every row with a non-empty first name, so the badge text is set even when the
        // picture branch has hidden the badge.
        if (data.get(position).getFirst_name().length() > 0) {
            holder.rlv_name_view.setTitleText(data.get(position).getFirst_name().toUpperCase().charAt(0) + "");
        }
        holder.tvName.setText(data.get(position).getFirst_name() + "");

        // An empty score string shows 0 XP; otherwise the value is used as it stands, e.g. 120
        // becomes 120 XP.
        if (data.get(position).getTotal_score().isEmpty()) {
            holder.tv_xp.setText("0 XP");
        } else {

            holder.tv_xp.setText(data.get(position).getTotal_score() + " XP");
        }

        return rowView;
    }

    /**
     * Holds the row's child views so that recycled rows skip findViewById.
     */
    static class ViewHolder {
        RelativeLayout rl_image;
        TextView tvName;
        ImageView iv_friend;
        TextView tv_xp;
        TextView tv_week_streak_count;
        RoundedLetterView rlv_name_view;
    }


}
