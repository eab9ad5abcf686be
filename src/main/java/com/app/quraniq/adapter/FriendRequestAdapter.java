/*
 * Fills each row of a friend-request list with the sender's picture or initial and name, and lets
 * the user accept the request from that row. Tapping Accept reads the signed-in user's id from the
 * "QuranIQ_pre" preferences and shows the shared loading dialog. If the device is online, it then
 * posts the pair with status "accepted" to the friendrequestRespond endpoint. The dialog is
 * dismissed on each path the code handles: no connection, a parsed or unparsable reply, and a
 * network failure. On a "Success" reply the adapter calls back into its host activity to reload
 * the requests, so it must be built with that activity as its context.
 */
package com.app.quraniq.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.quraniq.FriendAndRequest;
import com.app.quraniq.R;
import com.app.quraniq.bean.FriendRequestBean;
import com.app.quraniq.image.ImageLoader;
import com.app.quraniq.util.AppData;
import com.app.quraniq.util.CheckInternetConnection;
import com.github.pavlospt.roundedletterview.RoundedLetterView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendRequestAdapter extends ArrayAdapter<FriendRequestBean> {

    /**
     * Same list handed to ArrayAdapter, so getView and the Accept handler index the items the
     * adapter displays.
     */
    private ArrayList<FriendRequestBean> data;
    private ImageLoader imageLoader;
    private Activity context;
    /**
     * One dialog per adapter, shared by every row's Accept button; each tap shows it and the
     * request path dismisses it.
     */
    private SpotsDialog dialog;
    /**
     * Written by the click handler just before the request is sent, so they hold only the values
     * of the latest tap.
     */
    private String user_id, friend_id, status;
    private SharedPreferences prefs;
    private CheckInternetConnection checkInternet;

    public FriendRequestAdapter(Activity context, ArrayList<FriendRequestBean> objects) {
        super(context, R.layout.custom_friend_request, objects);
        this.data = objects;
        this.context = context;
        imageLoader = new ImageLoader(context);
        dialog = new SpotsDialog(context, "Loading");
        // Preference store read for the signed-in user's id under key "id"; a missing key yields
        // an empty id.
        prefs = context.getSharedPreferences("QuranIQ_pre", Context.MODE_PRIVATE);
        checkInternet = new CheckInternetConnection(context);
    }

    /**
     * Binds one row. A new row is inflated once and its children are looked up and cached, while a
     * recycled row reuses that cache. position is final because the Accept listener captures it.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        final ViewHolder viewHolder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.custom_friend_request, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_week_streak_friend = (ImageView) convertView.findViewById(R.id.iv_week_streak_friend);
            viewHolder.iv_friend_request_friendName = (TextView) convertView.findViewById(R.id.iv_friend_request_friendName);
            viewHolder.btn_accept = (Button) convertView.findViewById(R.id.btn_accept);

            viewHolder.rlv_name_view = (RoundedLetterView) convertView.findViewById(R.id.rlv_name_view);
            viewHolder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.a);

            // The holder is stored as the view's default tag, which is what the reuse branch reads
            // back.
            convertView.setTag(viewHolder);

            convertView.setTag(R.id.iv_week_streak_friend, viewHolder.iv_week_streak_friend);
            convertView.setTag(R.id.iv_friend_request_friendName, viewHolder.iv_friend_request_friendName);
            convertView.setTag(R.id.btn_accept, viewHolder.btn_accept);


            convertView.setTag(R.id.rlv_name_view, viewHolder.rlv_name_view);
            convertView.setTag(R.id.a, viewHolder.relativeLayout);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A picture is shown only when the image string contains ".png" or ".jpg". Anything else,
        // including an empty string, hides the image container and shows a letter avatar.
        if (data.get(position).getImage().contains(".png") || data.get(position).getImage().contains(".jpg")) {
            viewHolder.rlv_name_view.setVisibility(View.GONE);
            viewHolder.relativeLayout.setVisibility(View.VISIBLE);
            imageLoader.DisplayImage(data.get(position).getImage(), viewHolder.iv_week_streak_friend);

        } else {
            viewHolder.rlv_name_view.setVisibility(View.VISIBLE);
            viewHolder.relativeLayout.setVisibility(View.GONE);
            if (!data.get(position).getName().isEmpty()) {
                // Shows the upper-cased first letter, e.g. "amina" becomes "A"; the empty check
                // keeps charAt(0) from throwing on an empty name.
                viewHolder.rlv_name_view.setTitleText("" + data.get(position).getName().toString().toUpperCase().charAt(0));
            } else {
                // Clears the letter so a recycled row does not keep the previous friend's initial.
                viewHolder.rlv_name_view.setTitleText("");
            }
        }

        // Green background for the accept button
        viewHolder.btn_accept.setBackground(AppData.changeButtonDrawable(context, context.getResources().getColor(R.color.green)));

        // A new listener replaces the old one on every bind, so a recycled row always acts on its
        // current position.
        viewHolder.btn_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                user_id = prefs.getString("id", "");
                friend_id = data.get(position).getId();
                status = "accepted";

                // Shown before the connectivity check, so both branches below have to dismiss it.
                dialog.show();

                if (checkInternet.isConnectedToInternet())
                    friendrequestRespond(user_id, friend_id, status);
                else {
                    dialog.dismiss();
                    Toast.makeText(context, "Check your internet connection...", Toast.LENGTH_SHORT).show();
                }
            }
        });

        viewHolder.iv_friend_request_friendName.setText("" + data.get(position).getName());

        return convertView;
    }

    /**
     * Posts user_id, friend_id and status as form parameters with the app's common headers; the
     * reply is read as JSON carrying a "status" field.
     */
    private void friendrequestRespond(String user, String friend_id, String status) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("user_id", user);
        params.put("friend_id", friend_id);
        params.put("status", status);

        client.post(context, AppData.BASE_URL_QURAN_IQ + "/friendrequestRespond", AppData.getHeader(), params, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // This local status is the server's verdict, separate from the "accepted"
                    // value that was sent.
                    String status = jsonObject.getString("status");

                    // Compared case-insensitively, so "success" or "SUCCESS" also count.
                    if (status.equalsIgnoreCase("Success")) {

                        // The host activity is FriendAndRequest, which reloads its requests.
                        ((FriendAndRequest) context).getRequests();

                    } else {
                        Toast.makeText(context, R.string.some_thing_went_wrong, Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not JSON or has no "status" ends here, with the same error
                    // toast as a non-success reply.
                    Toast.makeText(context, R.string.some_thing_went_wrong, Toast.LENGTH_LONG).show();
                }
                System.out.println("--friendrequestRespond " + content);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // Network or HTTP failures only close the dialog; the list stays as it was.
                dialog.dismiss();
            }
        });
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    static class ViewHolder {

        ImageView iv_week_streak_friend;
        TextView iv_friend_request_friendName;
        Button btn_accept;

        RoundedLetterView rlv_name_view;
        RelativeLayout relativeLayout;


    }


}
