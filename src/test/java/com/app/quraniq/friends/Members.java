package com.app.quraniq.friends;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.quraniq.AppHost;
import com.github.pavlospt.roundedletterview.RoundedLetterView;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import backend.BackendServer;

/** Test helper: users, friendships and scores on the backend replacement, and reading lists. */
final class Members {

    private Members() {
    }

    /** Posts a call to the backend replacement as the app does (form fields, Basic auth). */
    static JSONObject post(String call, String... pairs) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(BackendServer.start() + "/admin_v2/index.php/quran_iq_api_v2/" + call).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("YOUR_API_USERNAME:YOUR_API_PASSWORD".getBytes(StandardCharsets.UTF_8)));
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(bytes);
        }
        return new JSONObject(bytes.toString("UTF-8"));
    }

    /** Signs up a user by email and returns its id. */
    static String join(String name, String phone) throws Exception {
        String id = post("signup", "request_type", "signup", "email", name.toLowerCase(Locale.US) + "@example.com", "password", "secret",
                "first_name", name).getJSONObject("userData").getString("_id");
        post("updateProfile", "user_id", id, "name", name, "phone", phone, "country_code", "+1");
        return id;
    }

    /** Stores the user in QuranIQ_pre as AlreadyAMember's sign-in does. */
    static void signIn(String id) throws Exception {
        JSONObject user = null;
        for (JSONObject u : BackendServer.users()) {
            user = u.getString("_id").equals(id) ? u : user;
        }
        AppHost.prefs().edit().putBoolean("isLogin", true).putString("isFrom", "direct").putString("id", id)
                .putString("first_name", user.getString("first_name")).putString("email", user.getString("email"))
                .putString("image", user.getString("image")).putString("phone_number", user.getString("phone"))
                .putString("amount", user.getString("amount")).commit();
    }

    /** Makes two users friends: a asks, b accepts. */
    static void befriend(String a, String b) throws Exception {
        post("addFriend", "user_id", a, "friend_id", b);
        post("friendrequestRespond", "user_id", b, "friend_id", a, "status", "accepted");
    }

    /** Saves a lesson score of xp for the user, dated daysAgo days back. */
    static void score(String user, int xp, int daysAgo) throws Exception {
        post("savelessonScore", "user_id", user, "lesson_id", "1", "score", "" + xp, "total_questions", "5", "correct_answers", "5");
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, -daysAgo);
        List<JSONObject> scores = BackendServer.scores();
        scores.get(scores.size() - 1).put("dateof", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime()));
    }

    /** The list view with this id on a screen. */
    static ListView list(Activity a, int id) {
        return (ListView) a.findViewById(id);
    }

    /** The number of rows of a list, footers left out. */
    static int count(ListView list) {
        Adapter adapter = list.getAdapter();
        int rows = 0;
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            rows += adapter.getItem(i) != null ? 1 : 0;
        }
        return rows;
    }

    /** Each row of a list (footers left out), as its visible texts and initials joined by spaces. */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) != null) {
                View row = adapter.getView(i, null, list);
                StringBuilder s = new StringBuilder();
                for (String text : texts(row)) {
                    s.append(s.length() == 0 ? "" : " ").append(text.trim());
                }
                rows.add(s.toString());
            }
        }
        return rows;
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<String>();
        if (v instanceof RoundedLetterView && v.getVisibility() == View.VISIBLE) {
            out.add("(" + ((RoundedLetterView) v).getTitleText() + ")");
        } else if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        } else {
            out.addAll(AppHost.texts(v));
        }
        return out;
    }

    /** The view showing this text under a root, or null. */
    static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().equals(text)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The view showing this text on a dialog that is showing, or null. */
    static View onDialog(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View found = dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
