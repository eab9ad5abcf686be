// Stand-in for Simple Facebook's Permission: the Facebook permissions the app asks for.
package com.sromku.simple.fb;

public enum Permission {
    EMAIL,
    PUBLISH_ACTION
}
