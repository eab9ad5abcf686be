// Stand-in for Google Play services' Person: the Google+ profile of the stand-in's one local
// account (see Plus.PeopleApi).
package com.google.android.gms.plus.model.people;

public final class Person {

    private final String displayName;
    private final String url;
    private final Image image;

    public Person(String displayName, String url, String imageUrl) {
        this.displayName = displayName;
        this.url = url;
        this.image = new Image(imageUrl);
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getUrl() {
        return url;
    }

    public Image getImage() {
        return image;
    }

    public static final class Image {

        private final String url;

        Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
