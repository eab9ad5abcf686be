package com.app.quraniq.inappbilling;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.app.quraniq.R;
import com.android.vending.billing.PlayBilling;

/**
 * The purchase screen for the upgrade (all video tips, offline sections, no ads). It asks Play
 * billing whether the upgrade is owned and, if not, runs the purchase. Only a paid answer stores
 * its amount in the "amount" preference, which the other screens read as the upgrade; any other
 * answer reports that nothing was bought and changes nothing.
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
        tv_billing_status.setText(R.string.billing_bought);
        btn_buy.setVisibility(View.GONE);
    }
}
