/*
 * Shows the download section layout, sliding it in from the right while the previous screen slides
 * out left.
 */
package com.app.quraniq;

import android.app.Activity;
import android.os.Bundle;

public class DownloadSection extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download_section);
		overridePendingTransition(R.anim.in_right, R.anim.out_left);
	}
}
