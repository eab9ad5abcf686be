/*
 * Plain View subclass that adds only the one-context constructor.
 */
package com.app.quraniq.util;

import android.content.Context;
import android.view.View;

public class MyView extends View {

    public MyView(Context context) {
        super(context);
    }

}
