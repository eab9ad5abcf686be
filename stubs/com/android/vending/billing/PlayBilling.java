// Stand-in for Google Play's in-app billing (com.android.vending.billing), which cannot run here:
// every query and every purchase answers "not purchased". Only a test's own call to
// setPaidForTest(amount) makes it answer paid, with that amount.
package com.android.vending.billing;

public final class PlayBilling {

    private static String paidAmount;

    private PlayBilling() {
    }

    /** Test hook: the amount that the stand-in answers as paid; null (the default) is unpaid. */
    public static void setPaidForTest(String amount) {
        paidAmount = amount;
    }

    /** The amount paid for the product, or null when it was not purchased. */
    public static String purchased(String sku) {
        return paidAmount;
    }

    /** Runs the purchase flow: the amount charged, or null when nothing was bought. */
    public static String buy(String sku) {
        return paidAmount;
    }
}
