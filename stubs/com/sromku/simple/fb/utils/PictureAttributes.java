// Stand-in for Simple Facebook's PictureAttributes: the type and size of the profile picture.
package com.sromku.simple.fb.utils;

import java.util.Locale;

public class PictureAttributes extends Attributes {

    public enum PictureType {
        SQUARE
    }

    PictureAttributes() {
    }

    public void setType(PictureType type) {
        attributes.put("type", type.name().toLowerCase(Locale.ROOT));
    }

    public void setHeight(int height) {
        attributes.put("height", String.valueOf(height));
    }

    public void setWidth(int width) {
        attributes.put("width", String.valueOf(width));
    }
}
