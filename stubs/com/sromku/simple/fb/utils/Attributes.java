// Stand-in for Simple Facebook's Attributes: the attributes asked for with one profile property.
package com.sromku.simple.fb.utils;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Attributes {

    final Map<String, String> attributes = new LinkedHashMap<>();

    public static PictureAttributes createPictureAttributes() {
        return new PictureAttributes();
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }
}
