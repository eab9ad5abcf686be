// Stand-in for Google Play services' Plus API: the Google+ service cannot run here. The current
// person is the one local account: its email is the account chosen for the client (see
// GoogleApiClient) and its name comes from the system property "quraniq.signin.name".
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.model.people.Person;

import java.util.Locale;

public final class Plus {

    public static final String NAME_SETTING = "quraniq.signin.name";
    public static final String DEFAULT_NAME = "Sample User";

    public static final Api API = new Api("Plus.API");
    public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");
    public static final People PeopleApi = new People();
    public static final Account AccountApi = new Account();

    private Plus() {
    }

    public static final class People {

        private People() {
        }

        public Person getCurrentPerson(GoogleApiClient client) {
            if (!client.isConnected()) {
                return null;
            }
            // The id is a stable number made from the email.
            String id = Integer.toUnsignedString(client.getAccountName().toLowerCase(Locale.ROOT).hashCode());
            return new Person(System.getProperty(NAME_SETTING, DEFAULT_NAME),
                    "https://plus.example/" + id,
                    "https://plus.example/" + id + "/photo.jpg?sz=50");
        }
    }

    public static final class Account {

        private Account() {
        }

        public String getAccountName(GoogleApiClient client) {
            return client.getAccountName();
        }

        public void clearDefaultAccount(GoogleApiClient client) {
            client.clearAccountName();
        }

        public PendingResult<Status> revokeAccessAndDisconnect(GoogleApiClient client) {
            client.clearAccountName();
            client.disconnect();
            return new PendingResult<>(new Status(0));
        }
    }
}
