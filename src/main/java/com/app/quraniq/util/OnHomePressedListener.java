/*
 * Callback with one method for a press of home and one for a long press.
 */
package com.app.quraniq.util;

public interface OnHomePressedListener {
    public void onHomePressed();
    public void onHomeLongPressed();
}
