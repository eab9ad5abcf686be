// Stand-in for Simple Facebook's SimpleFacebook: the Facebook service cannot run here. login()
// signs in the one local account, which grants every configured permission; getProfile() answers
// with the requested properties of that account, whose name and email come from the system
// properties "quraniq.signin.name" and "quraniq.signin.email". Listeners are called on the main
// looper.
package com.sromku.simple.fb;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnProfileListener;
import com.sromku.simple.fb.utils.Attributes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class SimpleFacebook {

    public static final String NAME_SETTING = "quraniq.signin.name";
    public static final String EMAIL_SETTING = "quraniq.signin.email";
    public static final String DEFAULT_NAME = "Sample User";
    public static final String DEFAULT_EMAIL = "sample.user@example.com";

    private static SimpleFacebook instance;
    private static SimpleFacebookConfiguration configuration;

    private SimpleFacebook() {
    }

    public static void setConfiguration(SimpleFacebookConfiguration configuration) {
        SimpleFacebook.configuration = configuration;
    }

    /**
     * Ignores the activity, which the library keeps for its login and requests; all callers share
     * one instance.
     */
    public static synchronized SimpleFacebook getInstance(Activity activity) {
        if (instance == null) {
            instance = new SimpleFacebook();
        }
        return instance;
    }

    /**
     * Unlike the library, no login screen appears and onCancel, onFail and onException never fire:
     * onLogin always gets every configured permission accepted, none declined, and a base-36 hash
     * of app id and email as the token.
     */
    public void login(final OnLoginListener listener) {
        final String accessToken = Integer.toUnsignedString(
                (configuration.appId + ":" + email()).hashCode(), 36);
        final List<Permission> accepted = new ArrayList<>(configuration.permissions);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onLogin(accessToken, accepted, new ArrayList<Permission>());
            }
        });
    }

    public void getProfile(Profile.Properties properties, final OnProfileListener listener) {
        String name = System.getProperty(NAME_SETTING, DEFAULT_NAME).trim();
        int space = name.indexOf(' ');
        // The id is a stable number made from the email.
        String id = Integer.toUnsignedString(email().toLowerCase(Locale.ROOT).hashCode());

        Map<String, String> account = new HashMap<>();
        account.put("id", id);
        account.put("name", name);
        account.put("first_name", space < 0 ? name : name.substring(0, space));
        account.put("last_name", space < 0 ? "" : name.substring(space + 1).trim());
        account.put("email", email());
        account.put("link", "https://facebook.example/" + id);
        StringBuilder picture = new StringBuilder("https://facebook.example/" + id + "/picture");
        Attributes pictureAttributes = properties.getAttributes("picture");
        if (pictureAttributes != null) {
            char separator = '?';
            for (Map.Entry<String, String> attribute : pictureAttributes.getAttributes().entrySet()) {
                picture.append(separator).append(attribute.getKey()).append('=').append(attribute.getValue());
                separator = '&';
            }
        }
        account.put("picture", picture.toString());

        Map<String, String> values = new HashMap<>();
        for (String property : properties.getProperties()) {
            if (account.containsKey(property)) {
                values.put(property, account.get(property));
            }
        }
        final Profile profile = new Profile(values);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(profile);
            }
        });
    }

    // No Facebook screen is ever started, so no result belongs to the stand-in.
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static String email() {
        return System.getProperty(EMAIL_SETTING, DEFAULT_EMAIL);
    }
}
