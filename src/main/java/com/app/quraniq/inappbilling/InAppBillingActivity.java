package com.app.quraniq.inappbilling;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.app.quraniq.R;
import com.app.quraniq.util.AppData;
import com.android.vending.billing.PlayBilling;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * The purchase screen for the upgrade (all video tips, offline sections, no ads). It asks Play
 * billing whether the upgrade is owned and, if not, runs the purchase. Only a paid answer stores
 * its amount in the "amount" preference, which the other screens read as the upgrade, and records
 * it on the user's account (savePurchase); any other answer reports that nothing was bought and
 * changes nothing.
 */
public class InAppBillingActivity extends Activity implements View.OnClickListener {

    static final String SKU = "com.app.quraniq.upgrade";
    private TextView tv_billing_status;
    private Button btn_buy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_app_billing);
        tv_billing_status = (TextView) findViewById(R.id.tv_billing_status);
        btn_buy = (Button) findViewById(R.id.btn_buy);
        btn_buy.setOnClickListener(this);
        findViewById(R.id.btn_billing_close).setOnClickListener(this);
        String amount = PlayBilling.purchased(SKU);
        showResult(amount != null ? amount : PlayBilling.buy(SKU));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_buy) {
            showResult(PlayBilling.buy(SKU));
        } else {
            finish();
        }
    }

    private void showResult(String amount) {
        if (amount == null) {
            tv_billing_status.setText(R.string.billing_nothing_bought);
            Toast.makeText(this, R.string.billing_nothing_bought, Toast.LENGTH_LONG).show();
            return;
        }
        SharedPreferences.Editor editor = getSharedPreferences("QuranIQ_pre", 0).edit();
        editor.putString("amount", amount);
        editor.commit();
        savePurchase(getSharedPreferences("QuranIQ_pre", 0).getString("id", ""), amount);
        tv_billing_status.setText(R.string.billing_bought);
        btn_buy.setVisibility(View.GONE);
    }

    /** The backend keeps the amount on the user, for getAllJuzz's isPurchased and login's amount. */
    private void savePurchase(String userId, String amount) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("user_id", userId);
        params.put("amount", amount);
        client.post(this, AppData.BASE_URL_QURAN_IQ + "/savePurchase", AppData.getHeader(), params, null,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        Toast.makeText(InAppBillingActivity.this, R.string.some_thing_went_wrong, Toast.LENGTH_LONG).show();
                    }
                });
    }
}
