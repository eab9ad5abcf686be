/*
 * Binds a list of users to rows that show either a loaded avatar or the first letter of the name,
 * the name itself, and a friend-request button styled by each user's status. data is the list the
 * caller passed in and the one the adapter displays. dataOriginal is a copy taken in the
 * constructor, which filter uses to rebuild data by name. Tapping a row's button posts an
 * add-friend request. On success the adapter asks the hosting AddFriends activity to reload either
 * community users or phone-contact matches, chosen by a static flag on that activity.
 */
package com.app.quraniq.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.quraniq.AddFriends;
import com.app.quraniq.R;
import com.app.quraniq.bean.CommunityUserBean;
import com.app.quraniq.customview.CircleImageView;
import com.app.quraniq.image.ImageLoader;
import com.app.quraniq.phonebook.PhoneBookContacts;
import com.app.quraniq.util.AppData;
import com.github.pavlospt.roundedletterview.RoundedLetterView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunityUsersAdapter extends ArrayAdapter<CommunityUserBean> {

    /**
     * The same list object handed to super, so filter's changes to it are what the ArrayAdapter
     * counts and draws; it is also the caller's list.
     */
    private ArrayList<CommunityUserBean> data;
    private Context context;
    /**
     * One holder field is reused by every getView call and is reassigned on each call before use.
     */
    ViewHolder viewHolder = null;
    private ImageLoader imageLoader;
    /**
     * Id of the current user, sent as user_id in every friend request from this adapter.
     */
    private int user_id;
    private SharedPreferences prefs;

    private ArrayList<CommunityUserBean> dataOriginal;
    private Typeface mFaces700, mFaces900;

    public CommunityUsersAdapter(Context context, ArrayList<CommunityUserBean> objects, int id) {
        super(context, R.layout.custom_addfriends, objects);
        data = objects;
        this.context = context;
        imageLoader = new ImageLoader(context);
        user_id = id;
        prefs = context.getSharedPreferences("QuranIQ_pre", Context.MODE_PRIVATE);

        dataOriginal = new ArrayList<CommunityUserBean>();
        // The copy lets filter clear data and refill it without losing entries that did not match
        // an earlier query.
        dataOriginal.addAll(objects);

        mFaces700 = Typeface.createFromAsset(context.getAssets(), "MuseoSans_700.otf");
        mFaces900 = Typeface.createFromAsset(context.getAssets(), "MuseoSans_900.otf");
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.custom_addfriends, null);
            viewHolder = new ViewHolder();

            viewHolder.iv_week_streak_friend = (CircleImageView) convertView.findViewById(R.id.iv_week_streak_friend);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.friendName);
            viewHolder.btn_send_request = (Button) convertView.findViewById(R.id.btn_send_request);
            viewHolder.rlv_name_view = (RoundedLetterView) convertView.findViewById(R.id.rlv_name_view);
            viewHolder.rl_image_container = (RelativeLayout) convertView.findViewById(R.id.a);

            // The holder is stored as the plain tag, which the recycle branch below reads back.
            // The keyed tags store each view as well.
            convertView.setTag(viewHolder);
            convertView.setTag(R.id.iv_week_streak_friend, viewHolder.iv_week_streak_friend);
            convertView.setTag(R.id.friendName, viewHolder.tvName);
            convertView.setTag(R.id.btn_send_request, viewHolder.btn_send_request);
            convertView.setTag(R.id.rlv_name_view, viewHolder.rlv_name_view);
            convertView.setTag(R.id.a, viewHolder.rl_image_container);

        } else
            viewHolder = (ViewHolder) convertView.getTag();

        viewHolder.btn_send_request.setTypeface(mFaces700);
        viewHolder.tvName.setTypeface(mFaces700);

        // The image string counts as a picture only if it contains ".png" or ".jpg" anywhere,
        // matched case-sensitively. For example, "a.JPG" goes to the letter branch.
        if (data.get(position).getImage().contains(".png") || data.get(position).getImage().contains(".jpg")) {
            viewHolder.rlv_name_view.setVisibility(View.GONE);
            viewHolder.rl_image_container.setVisibility(View.VISIBLE);
            imageLoader.DisplayImage(data.get(position).getImage(), viewHolder.iv_week_streak_friend);
        } else {
            viewHolder.rlv_name_view.setVisibility(View.VISIBLE);
            viewHolder.rl_image_container.setVisibility(View.GONE);
            // The letter is the first character of the upper-cased name; an empty name leaves the
            // circle blank.
            if (!data.get(position).getName().isEmpty())
                viewHolder.rlv_name_view.setTitleText(data.get(position).getName().toString().toUpperCase().charAt(0) + "");
            else
                viewHolder.rlv_name_view.setTitleText("");
        }

        // set name
        viewHolder.tvName.setText("" + data.get(position).getName());

        // a recycled row may have been disabled as "Friend"
        viewHolder.btn_send_request.setEnabled(true);

        //set button
        if (data.get(position).getStatus().equalsIgnoreCase("")) {
            // An empty status means no request exists yet, so the button offers "Add".
            viewHolder.btn_send_request.setBackgroundResource(R.drawable.add_btn);
            viewHolder.btn_send_request.setTextColor(Color.parseColor("#FFFFFF"));
            viewHolder.btn_send_request.setText("Add");
            viewHolder.btn_send_request.setTextSize(14);
        } else if (data.get(position).getStatus().equalsIgnoreCase("accepted")) {
            viewHolder.btn_send_request.setBackground(AppData.changeButtonDrawable(context, context.getResources().getColor(R.color.green)));
            viewHolder.btn_send_request.setText("Friend");
            viewHolder.btn_send_request.setTextColor(context.getResources().getColor(R.color.green));
            // Disabled so an accepted friend cannot be requested again; the reset to enabled above
            // keeps recycled rows from staying disabled.
            viewHolder.btn_send_request.setEnabled(false);
            viewHolder.btn_send_request.setTextSize(14);
        } else if (data.get(position).getStatus().equalsIgnoreCase("pending")) {
            viewHolder.btn_send_request.setBackground(AppData.changeButtonDrawable(context, context.getResources().getColor(R.color.red)));
            viewHolder.btn_send_request.setText("   Requested   ");
            viewHolder.btn_send_request.setTextColor(context.getResources().getColor(R.color.red));
            viewHolder.btn_send_request.setTextSize(14);
        }

        // A new listener is attached on every bind and captures this position, so a recycled view
        // always sends the id of the row it currently shows.
        viewHolder.btn_send_request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                sendFriendRequest(user_id + "", data.get(position).getId());
            }
        });
        return convertView;
    }

    private void sendFriendRequest(String user_id, String friend_id) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.add("user_id", user_id);
        params.add("friend_id", friend_id);

        // Posted with the shared headers from AppData and a null content type, so the client's
        // default form encoding is used.
        client.post(context, AppData.BASE_URL_QURAN_IQ + "/addFriend", AppData.getHeader(), params, null, new AsyncHttpResponseHandler() {
            @Deprecated
            @Override
            public void onSuccess(final int statusCode, final String content) {
                super.onSuccess(statusCode, content);
                System.out.println("--friends " + content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String status = jsonObject.getString("status");
                    if (status.equalsIgnoreCase("Success")) {
                        // The static flag on AddFriends picks which list to reload. Both branches
                        // cast the Context to AddFriends, so this adapter expects to be created by
                        // that activity.
                        if (AddFriends.isFromCommunityOrContacts.equalsIgnoreCase("community")) {
                            ((AddFriends) context).getCommunityUser(0);
                            // Redraws the rows that are currently shown.
                            notifyDataSetChanged();
                        } else {
                            // Reads the whole phone book and sends it with the stored user id, so
                            // that activity can rebuild its contact matches.
                            PhoneBookContacts obj = new PhoneBookContacts(context);
                            ((AddFriends) context).checkUserFromContactNumberService(prefs.getString("id", ""), obj.getAllPhoneBookContacts());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Deprecated
            @Override
            public void onFailure(final Throwable error, final String content) {
                // A failed request is only passed to the parent handler; the row keeps its current
                // button.
                super.onFailure(error, content);
            }
        });
    }


    /**
     * Lowercases the query with the default locale and keeps users whose lowercased name contains
     * it as a substring. For example, "bc" keeps "ABCD". An empty query restores every entry from
     * the copy.
     */
    public void filter(String filterText) {
        // data is cleared first and then refilled from dataOriginal, so repeated filters always
        // start from the full set.
        data.clear();
        String text = filterText.toLowerCase(Locale.getDefault());
        if (text.length() == 0) {
            data.addAll(dataOriginal);
        } else {
            for (CommunityUserBean temp : dataOriginal) {
                if (temp.getName().toLowerCase(Locale.getDefault()).contains(text)) {
                    data.add(temp);
                    System.out.println("--filter names " + temp.getName());
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Caches a row's child views so recycled rows skip findViewById.
     */
    static class ViewHolder {
        CircleImageView iv_week_streak_friend;
        TextView tvName;
        Button btn_send_request;
        RoundedLetterView rlv_name_view;
        RelativeLayout rl_image_container;
    }
}
