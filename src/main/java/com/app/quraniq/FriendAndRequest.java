/*
 * Shows the user's friends and their pending friend requests in two lists held in a ViewFlipper,
 * switched by two radio buttons. loadFeeds checks connectivity and then fetches both lists from
 * the getFriendsRequest and getFriends endpoints with the stored user id. Each callback builds a
 * fresh adapter for its own list. onResume fetches the friends list again. One ProgressDialog is
 * shown for every request and dismissed by the callbacks. A user with no stored phone number is
 * offered a dialog that either opens Setting or closes the screen.
 */
package com.app.quraniq;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.app.quraniq.adapter.FriendRequestAdapter;
import com.app.quraniq.adapter.MyFriendAdapter;
import com.app.quraniq.bean.FriendRequestBean;
import com.app.quraniq.bean.MyFriendBean;
import com.app.quraniq.util.AppData;
import com.app.quraniq.util.CheckInternetConnection;
import com.app.quraniq.util.SetFont;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendAndRequest extends Activity implements View.OnClickListener {
    /**
     * Flipper child index chosen by the radio buttons: rb_friend sets 0 and rb_friendrequest sets
     * 1.
     */
    int selectedChild = 0;
    private ListView lv_friends;
    private ListView lv_requests;
    private RadioButton rb_friendrequest, rb_friend;
    private ViewFlipper vfFriends;
    private Activity activity;
    private ImageView iv_back_from_friend_request, ivAdd;
    private Typeface mFont700;
    /**
     * Shared by onCreate, getFriends and getRequests; each request shows it and its callbacks
     * dismiss it.
     */
    private ProgressDialog pd;
    private CheckInternetConnection checkInternetConnection;
    /**
     * Kept in a field so the dialog's own button listeners can dismiss it.
     */
    private MaterialDialog mMaterialDialog;
    private SharedPreferences prefs;

    @Override
    protected void onResume() {
        // Also runs right after onCreate, so on first start the friends list is requested both
        // here and through loadFeeds. Coming back from AddFriends or another screen refreshes only
        // the friends list, with no connectivity check.
        super.onResume();

        getFriends();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_and_request);
        activity = this;

        overridePendingTransition(R.anim.in_right, R.anim.out_left);

        AppData.changeStatusBar(this);


        // Read before the phone check and before loadFeeds, since both requests send the stored
        // id.
        prefs = getSharedPreferences("QuranIQ_pre", MODE_PRIVATE);

        mFont700 = Typeface.createFromAsset(getAssets(), "MuseoSans_700.otf");

        SetFont setFont = new SetFont();
        setFont.setFont((RelativeLayout) findViewById(R.id.root), mFont700);

        rb_friendrequest = (RadioButton) findViewById(R.id.rb_friendrequest);
        rb_friend = (RadioButton) findViewById(R.id.rb_friend);
        vfFriends = (ViewFlipper) findViewById(R.id.vf_friends);
        lv_friends = (ListView) findViewById(R.id.lv_friends);
        lv_requests = (ListView) findViewById(R.id.lv_requests);
        iv_back_from_friend_request = (ImageView) findViewById(R.id.iv_back_from_friend_request);
        ivAdd = (ImageView) findViewById(R.id.ivAdd);

        ivAdd.setOnClickListener(this);
        rb_friend.setOnClickListener(this);
        rb_friendrequest.setOnClickListener(this);
        iv_back_from_friend_request.setOnClickListener(this);

        pd = new ProgressDialog(this);
        pd.setMessage(getResources().getString(R.string.feedback_please_wait));
        pd.setCanceledOnTouchOutside(false);
        // Shown before any request starts; getRequests and getFriends call show again on the same
        // dialog.
        pd.show();
        
        // A missing or empty stored phone opens the choice dialog, while loading below still goes
        // ahead behind it.
        if (prefs.getString("phone_number", "").equalsIgnoreCase("")) {
            showLogoutMaterialDialog(getResources().getString(R.string.friend_request_message));
        }

        // Must exist before loadFeeds and before any radio tap, both of which go through it.
        checkInternetConnection = new CheckInternetConnection(this);
        loadFeeds();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.in_left, R.anim.out_right);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_from_friend_request:
                onBackPressed();
                break;

            case R.id.ivAdd:
                startActivity(new Intent(activity, AddFriends.class));
                break;
            case R.id.rb_friend:

                // Each tap on a tab reloads both lists before switching the view.
                loadFeeds();
                // The tapped button gets the highlight color and the other gets the base color;
                // the request tab below does the reverse.
                rb_friend.setBackgroundColor(Color.parseColor("#ffffbb33"));
                rb_friendrequest.setBackgroundColor(Color.parseColor("#f07848"));
                selectedChild = 0;

                if (selectedChild > vfFriends.getDisplayedChild()) {
                    vfFriends.setInAnimation(activity, R.anim.in_right);
                    vfFriends.setOutAnimation(activity, R.anim.out_left);
                    overridePendingTransition(R.anim.in_right, R.anim.out_left);
                } else {
                    vfFriends.setInAnimation(activity, R.anim.in_left);
                    vfFriends.setOutAnimation(activity, R.anim.out_right);
                    overridePendingTransition(R.anim.in_right, R.anim.out_left);
                }

                // Switches only when another child is shown, so tapping the tab already open plays
                // no animation.
                if (vfFriends.getDisplayedChild() != selectedChild) {
                    vfFriends.setDisplayedChild(selectedChild);
                }
                break;

            case R.id.rb_friendrequest:
                loadFeeds();
                rb_friendrequest.setBackgroundColor(Color.parseColor("#ffffbb33"));
                rb_friend.setBackgroundColor(Color.parseColor("#f07848"));
                selectedChild = 1;

                // Comparing the target index with the one shown picks the slide direction: going
                // from child 0 to child 1 slides in from the right, and any other case slides in
                // from the left.
                if (selectedChild > vfFriends.getDisplayedChild()) {
                    vfFriends.setInAnimation(activity, R.anim.in_right);
                    vfFriends.setOutAnimation(activity, R.anim.out_left);
                } else {
                    vfFriends.setInAnimation(activity, R.anim.in_left);
                    vfFriends.setOutAnimation(activity, R.anim.out_right);
                }

                if (vfFriends.getDisplayedChild() != selectedChild) {
                    vfFriends.setDisplayedChild(selectedChild);
                }

                break;
            default:
                break;
        }

    }


    /*api for getFriends data*/
    public ArrayList<MyFriendBean> getFriends() {

        pd.show();
        AsyncHttpClient client = new AsyncHttpClient();
        // Final so the callback can fill it. The list is filled only when the reply arrives, so
        // the caller gets it back still empty.
        final ArrayList<MyFriendBean> friendBeans = new ArrayList<MyFriendBean>();
        RequestParams params = new RequestParams();
        // An empty id is sent if none is stored.
        params.put("user_id", prefs.getString("id", ""));

        client.post(activity, AppData.BASE_URL_QURAN_IQ + "/getFriends", AppData.getHeader(), params, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                System.out.println("---responce in getFriends" + content);

                try {
                    JSONObject jsonObject = new JSONObject(content);
                    System.out.println("--myfrnd " + content);
                    JSONArray data = jsonObject.getJSONArray("data");

                    // each entry must carry these fields, otherwise a JSONException is raised
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject friend = data.getJSONObject(i);
                        // _id, first_name and image are required through getString. The score,
                        // lesson, session and minute totals and created use optString, which gives
                        // an empty string when the key is missing.
                        friendBeans.add(new MyFriendBean(friend.getString("_id"), friend.optString("created"), friend.getString("first_name"),
                                friend.getString("image"), friend.optString("total_score"), friend.optString("total_lessons"),
                                friend.optString("total_sessions"), friend.optString("total_min")));
                    }

                    // A new adapter on every reply replaces whatever the list showed before.
                    MyFriendAdapter adapter = new MyFriendAdapter(activity, friendBeans);
                    lv_friends.setAdapter(adapter);
                    pd.dismiss();

                } catch (JSONException e) {
                    e.printStackTrace();
                    pd.dismiss();
                    Toast.makeText(activity, R.string.some_thing_went_wrong, Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Throwable error, String content) {
                pd.dismiss();
                Toast.makeText(activity, R.string.some_thing_went_wrong, Toast.LENGTH_LONG).show();
            }
        });
        return friendBeans;
    }

    /**
     * Offers two exits, and both close this screen: YES dismisses the dialog and opens Setting
     * first, and NO only closes.
     */
    public void showLogoutMaterialDialog(String content) {

        mMaterialDialog = new MaterialDialog(activity)
                .setMessage(content)
                .setPositiveButton("YES", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();

                        startActivity(new Intent(activity, Setting.class));
                        finish();
                    }
                })
                .setNegativeButton("NO", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                        finish();
                    }
                });

        mMaterialDialog.show();
    }


    /**
     * Fills the requests list the same way getFriends fills the friends list, but only _id,
     * first_name and image are read for each entry.
     */
    public void getRequests() {
        pd.show();
        AsyncHttpClient client = new AsyncHttpClient();

        RequestParams params = new RequestParams();
        params.put("user_id", prefs.getString("id", ""));

        client.post(activity, AppData.BASE_URL_QURAN_IQ + "/getFriendsRequest", AppData.getHeader(), params, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                // Dismissed on arrival, before parsing, and again once the adapter is set.
                pd.dismiss();
                System.out.println("---responce in getRequests" + content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    JSONArray data = jsonObject.getJSONArray("data");
                    ArrayList<FriendRequestBean> requestBeans = new ArrayList<FriendRequestBean>();

                    for (int i = 0; i < data.length(); i++) {
                        // Any entry lacking one of these three fields throws and stops the whole
                        // list from being built.
                        String id = data.getJSONObject(i).getString("_id");
                        String first_name = data.getJSONObject(i).getString("first_name");
                        String image = data.getJSONObject(i).getString("image");

                        FriendRequestBean bean = new FriendRequestBean(id, first_name, image);
                        requestBeans.add(bean);
                    }


                    // Replaces the previous adapter on each reply.
                    lv_requests.setAdapter(new FriendRequestAdapter(activity, requestBeans));
                    pd.dismiss();

                } catch (JSONException e) {
                    // A malformed reply only prints the stack trace and leaves the requests list
                    // as it was.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable error, String content) {
                pd.dismiss();
                Toast.makeText(activity, R.string.some_thing_went_wrong, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Both requests start at once and share pd, so whichever reply arrives first dismisses it even
     * while the other is still pending.
     */
    public void loadFeeds() {

        if (checkInternetConnection.isConnectedToInternet()) {
            getRequests();
            getFriends();
        } else {
            // When offline, no request is sent and both lists keep what they showed before.
            Toast.makeText(activity, R.string.check_internet_connection, Toast.LENGTH_LONG).show();
        }
    }
}
