// Stand-in for Simple Facebook's Profile: the requested properties of the stand-in's one local
// account (see SimpleFacebook.getProfile); a property that was not requested reads null.
package com.sromku.simple.fb.entities;

import com.sromku.simple.fb.utils.Attributes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each getter reads its value from the map by Graph API field name; this stub offers only five
 * such getters, fewer than the Simple Facebook Profile's many properties.
 */
public class Profile {

    private final Map<String, String> values;

    public Profile(Map<String, String> values) {
        this.values = values;
    }

    public String getId() {
        return values.get("id");
    }

    public String getFirstName() {
        return values.get("first_name");
    }

    public String getLastName() {
        return values.get("last_name");
    }

    public String getEmail() {
        return values.get("email");
    }

    public String getPicture() {
        return values.get("picture");
    }

    public static class Properties {

        private final List<String> properties;
        private final Map<String, Attributes> attributes;

        private Properties(Builder builder) {
            properties = builder.properties;
            attributes = builder.attributes;
        }

        public List<String> getProperties() {
            return properties;
        }

        public Attributes getAttributes(String property) {
            return attributes.get(property);
        }

        public static class Builder {

            private final List<String> properties = new ArrayList<>();
            private final Map<String, Attributes> attributes = new HashMap<>();

            public Builder add(String property) {
                properties.add(property);
                return this;
            }

            public Builder add(String property, Attributes attributes) {
                properties.add(property);
                this.attributes.put(property, attributes);
                return this;
            }

            public Properties build() {
                return new Properties(this);
            }
        }
    }
}
