/*
 * Keeps one repeating countdown timer that, on each 800 ms tick, moves a cover-flow gallery to a
 * fixed position chosen by a juz number. showGalleryJuz builds and starts the timer, cancelling
 * any earlier one, and its onFinish restarts it, so it loops until dismissLoader cancels it. The
 * timer and the tick counter are static and shared by all callers.
 */
package com.app.quraniq.util;

import android.content.Context;
import android.os.CountDownTimer;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;

public class DATA {
    /**
     * Holds the only live timer; dismissLoader needs showGalleryJuz to have run first, or this is
     * null.
     */
    static CountDownTimer countDownTimer;
    /**
     * Starts at -1 so the first tick makes it 0; onFinish sets it back for the next cycle.
     */
    private static int i = -1;

    /**
     * Each call cancels the timer started earlier and replaces the stored timer reference.
     */
    public static void showGalleryJuz(final Context activity, final int juzNumber, final FancyCoverFlow gallery) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // 5600 ms with 800 ms ticks gives about seven ticks per cycle.
        countDownTimer = new CountDownTimer(5600, 800) {

            @Override
            public void onTick(long millisUntilFinished) {


                i++;

                System.out.println("--value of i before switch " + i);
                // Only 0 to 6 move the gallery, each to the same index; any other number leaves it
                // alone on every tick.
                switch (juzNumber) {
                    case 0:

                        gallery.setSelection(0);


                        break;
                    case 1:

                        gallery.setSelection(1);
                        break;

                    case 2:

                        gallery.setSelection(2);
                        break;

                    case 3:

                        gallery.setSelection(3);
                        break;

                    case 4:

                        gallery.setSelection(4);
                        break;

                    case 5:

                        gallery.setSelection(5);
                        break;

                    case 6:

                        gallery.setSelection(6);
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onFinish() {

                i = -1;
                // Restarting here makes the cycle repeat until cancel is called.
                start();
            }
        };
        countDownTimer.start();
    }

    public static void dismissLoader() {

        countDownTimer.cancel();
    }

}
