// Stand-in for the YouTube Android Player API's YouTubeBaseActivity: the YouTube service cannot
// run here and the stand-in players need no lifecycle care, so this is a plain Activity.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
