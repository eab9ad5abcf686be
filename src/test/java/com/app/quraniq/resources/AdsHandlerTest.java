/*
 * Stores an amount in the prefs, inflates the daily-goal layout, puts one plain view into its aaa
 * container and runs AdsHandler.setAds on it. The number of children left tells whether setAds
 * cleared the container.
 */
package com.app.quraniq.resources;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.app.quraniq.AppHost;
import com.app.quraniq.R;
import com.app.quraniq.ads.AdsHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** AdsHandler.setAds on a screen's `aaa` container, by the stored amount. */
@RunWith(RobolectricTestRunner.class)
public class AdsHandlerTest {

    private int childrenLeft(String amount) {
        Application app = RuntimeEnvironment.getApplication();
        AppHost.prefs().edit().putString("amount", amount).commit();
        View screen = LayoutInflater.from(app).inflate(R.layout.activity_set_daily_goal, null);
        LinearLayout aaa = (LinearLayout) screen.findViewById(R.id.aaa);
        // The added view makes clearing visible: 1 child means untouched, 0 means removed.
        aaa.addView(new View(app));
        new AdsHandler(app).setAds(screen);
        return aaa.getChildCount();
    }

    @Test
    public void containerIsClearedOnlyWhenTheStoredAmountIsZeroOrLess() {
        assertEquals(0, childrenLeft("0"));
        assertEquals(1, childrenLeft("4.99"));
        // An empty amount leaves the container as it is, just like a paid amount.
        assertEquals(1, childrenLeft(""));
    }
}
