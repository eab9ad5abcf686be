/*
 * Builds a SMART_BANNER AdView and may empty the layout's ad container, based on an "amount"
 * string read from the private "QuranIQ_pre" preferences. The constructor opens those preferences,
 * and setAds then reads them on each call.
 */
package com.app.quraniq.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;

import com.app.quraniq.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdsHandler {

	private SharedPreferences prefs;

	private Context context;

	public AdsHandler(Context context) {
		this.context = context;
		prefs = context
				.getSharedPreferences("QuranIQ_pre", Context.MODE_PRIVATE);
	}

	public void setAds(View view) {
		AdView abv = new AdView(context);
		abv.setAdSize(AdSize.SMART_BANNER);
		abv.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		LinearLayout ads_layout = (LinearLayout) view.findViewById(R.id.aaa);

		// Clear the ad container when the stored amount is zero or less
		if (!prefs.getString("amount", "").equals("")) {
			// The stored string is parsed here, so "0" or "-2.5" empties the container and "3"
			// leaves it. A non-numeric value makes Float.parseFloat throw NumberFormatException,
			// which this method does not catch.
			if (Float.parseFloat(prefs.getString("amount", "")) <= 0f) {
				if (ads_layout.getChildCount() > 0) {
					ads_layout.removeAllViews();
				}
			}
		}

		AdRequest adRequest = new AdRequest.Builder().build();

	}
}
