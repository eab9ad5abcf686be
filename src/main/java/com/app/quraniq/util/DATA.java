package com.app.quraniq.util;

import android.content.Context;
import android.os.CountDownTimer;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;

/**
 * Drives a gallery's selection from a shared static timer. Only one timer is referenced at a time.
 */
public class DATA {
    static CountDownTimer countDownTimer;
    private static int i = -1;

    /**
     * Each call replaces the stored timer reference. A timer started earlier is no longer
     * reachable by dismissLoader.
     */
    public static void showGalleryJuz(final Context activity, final int juzNumber, final FancyCoverFlow gallery) {
        // 5600 ms at 800 ms intervals gives roughly seven ticks per run before onFinish restarts
        // it.
        countDownTimer = new CountDownTimer(5600, 800) {

            @Override
            public void onTick(long millisUntilFinished) {


                // Counts ticks within the current run. It starts at 0 because onFinish resets it
                // to -1.
                i++;

                System.out.println("--value of i before switch " + i);
                // The selected index depends only on juzNumber, so every tick reselects the same
                // item.
                switch (juzNumber) {
                    case 0:

                        gallery.setSelection(0);
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }


                        break;
                    case 1:

                        gallery.setSelection(1);
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                        break;

                    case 2:

                        gallery.setSelection(2);
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                        break;

                    case 3:

                        gallery.setSelection(3);
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                        break;

                    case 4:

                        gallery.setSelection(4);
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                        break;

                    case 5:

                        gallery.setSelection(5);
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                        break;

                    case 6:

                        gallery.setSelection(6);
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                        break;

                    // juzNumber outside 0..6 leaves the selection unchanged.
                    default:
                        break;
                }
            }

            @Override
            public void onFinish() {

                // Resetting before start() makes the loop repeat until dismissLoader cancels it.
                i = -1;
                start();
            }
        };
        countDownTimer.start();
    }

    /**
     * Needs showGalleryJuz to have run first, or the static timer is null.
     */
    public static void dismissLoader() {

        countDownTimer.cancel();
    }

}
