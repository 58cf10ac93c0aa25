/*
 * Activity that shows the pay2 purchase screen and asks BillingManager for details of the in-app
 * items listed by BillingConstants. Each returned item becomes a priced button that starts its
 * purchase flow and closes the screen. Until the response arrives the buttons show placeholder
 * text. Cancel and free unlock work right away, and free unlock switches on free features through
 * SettingsActivity.
 */
package com.bradavex.livewallpaper.betta;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.bradavex.livewallpaper.billing.BillingConstants;
import com.bradavex.livewallpaper.billing.BillingManager;

import java.util.List;

public class PaidActivity extends AppCompatActivity {
    private static final String TAG = "PaidActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay2);
        final Button mPrime1 = findViewById(R.id.bPrime1);
        final Button mPrime2 = findViewById(R.id.bPrime2);
        final Button mPrime3 = findViewById(R.id.bPrime3);
        final Button mFree = findViewById(R.id.bFree);
        Button bCancel = findViewById(R.id.bCancel);
        mPrime1.setText("  ...waiting...  ");
        mPrime2.setText("  ...waiting... ");
        mPrime3.setText("  ...waiting...  ");
        mFree.setText("  ...waiting...  ");
        bCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsActivity.getInstance().setFreeFeaturesActive(true);
                finish();
            }
        });
        System.currentTimeMillis();
        // The same "inapp" type string is used for the list lookup, the details query and every
        // purchase flow.
        final List<String> skuList = BillingConstants.getSkuList("inapp");

        BillingManager.getInstance().querySkuDetailsAsync("inapp", skuList, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                // The free button's label is reset on every response, including an error or an
                // empty list, while its click handler was already set in onCreate.
                mFree.setText("  free unlock  ");
                // A premium button gets a price and a click handler only when its item comes back
                // in a successful response; otherwise it keeps the waiting text and does nothing
                // when tapped.
                if ((responseCode == BillingClient.BillingResponse.OK)
                        && (skuDetailsList != null)) {
                    for (SkuDetails skuDetails : skuDetailsList) {
                        String sku = skuDetails.getSku();
                        String price = skuDetails.getPrice();

                        // Matching is by exact item ID, and IDs other than the three below are
                        // ignored. For a price string p the label is two spaces, p, two spaces,
                        // UNLOCK, two spaces, so a price of 0.99 gives "  0.99  UNLOCK  ".
                        switch (sku) {
                            case "premium1":
                                mPrime1.setText("  " + price + "  UNLOCK  ");
                                mPrime1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The purchase flow is started through the shared
                                        // BillingManager and finish is called straight after, so
                                        // this activity does not handle the purchase result.
                                        BillingManager.getInstance().initiatePurchaseFlow("premium1", "inapp");
                                        finish();
                                    }
                                });
                                break;
                            case "premium2":
                                mPrime2.setText("  " + price + "  UNLOCK  ");
                                mPrime2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        BillingManager.getInstance().initiatePurchaseFlow("premium2", "inapp");
                                        finish();
                                    }
                                });
                                break;
                            case "premium3":
                                mPrime3.setText("  " + price + "  UNLOCK  ");

                                mPrime3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        BillingManager.getInstance().initiatePurchaseFlow("premium3", "inapp");
                                        finish();
                                    }
                                });
                                break;
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
