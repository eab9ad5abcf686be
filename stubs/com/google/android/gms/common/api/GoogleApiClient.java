// Stand-in for Google Play services' GoogleApiClient: the services cannot run here. A client
// connects (callbacks on the main looper) once an account is chosen for it; until then connect()
// fails with SIGN_IN_REQUIRED, whose resolution chooses the one local account, whose email comes
// from the system property "quraniq.signin.email".
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    public static final String EMAIL_SETTING = "quraniq.signin.email";
    public static final String DEFAULT_EMAIL = "sample.user@example.com";

    public interface ConnectionCallbacks {

        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {

        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {

        private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();

        public Builder(Context context) {
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            connectionCallbacks.add(callbacks);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        // The stand-in serves every API and scope alike.
        public Builder addApi(Api api) {
            return this;
        }

        public Builder addScope(Scope scope) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(connectionCallbacks, failedListeners);
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ConnectionCallbacks> connectionCallbacks;
    private final List<OnConnectionFailedListener> failedListeners;
    private boolean connecting;
    private boolean connected;
    // The account chosen for this client; null until the sign-in resolution chooses one.
    private String accountName;

    private final Runnable finishConnecting = new Runnable() {
        @Override
        public void run() {
            connecting = false;
            if (accountName != null) {
                connected = true;
                for (ConnectionCallbacks callbacks : new ArrayList<>(connectionCallbacks)) {
                    callbacks.onConnected(null);
                }
            } else {
                ConnectionResult result = new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED,
                        new Runnable() {
                            @Override
                            public void run() {
                                accountName = System.getProperty(EMAIL_SETTING, DEFAULT_EMAIL);
                            }
                        });
                for (OnConnectionFailedListener listener : new ArrayList<>(failedListeners)) {
                    listener.onConnectionFailed(result);
                }
            }
        }
    };

    private GoogleApiClient(List<ConnectionCallbacks> connectionCallbacks,
            List<OnConnectionFailedListener> failedListeners) {
        this.connectionCallbacks = new ArrayList<>(connectionCallbacks);
        this.failedListeners = new ArrayList<>(failedListeners);
    }

    public void connect() {
        if (connecting || connected) {
            return;
        }
        connecting = true;
        handler.post(finishConnecting);
    }

    public void disconnect() {
        handler.removeCallbacks(finishConnecting);
        connecting = false;
        connected = false;
    }

    public boolean isConnecting() {
        return connecting;
    }

    public boolean isConnected() {
        return connected;
    }

    // Stand-in only, for Plus.AccountApi: the account chosen for this client, or null.
    public String getAccountName() {
        return accountName;
    }

    // Stand-in only, for Plus.AccountApi: forgets the chosen account.
    public void clearAccountName() {
        accountName = null;
    }
}
