// Stand-in for Google Play services' PlusShare: the Google+ app is not here, so the share is a
// plain ACTION_SEND intent carrying the text followed by the content URL.
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class PlusShare {

    private PlusShare() {
    }

    public static class Builder {

        private String type;
        private CharSequence text;
        private Uri contentUrl;

        public Builder(Activity activity) {
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public Intent getIntent() {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType(type);
            String shared = text == null ? "" : text.toString();
            if (contentUrl != null) {
                shared = shared.isEmpty() ? contentUrl.toString() : shared + " " + contentUrl;
            }
            intent.putExtra(Intent.EXTRA_TEXT, shared);
            return intent;
        }
    }
}
