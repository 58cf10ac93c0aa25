/*
 * Wraps one BillingClient for the screen that creates it. The constructor connects and stores the
 * setup code. A successful setup calls onBillingClientSetupFinished and then queries purchases.
 * Every purchase that is reported, whether by that query or by a finished purchase flow, goes to
 * the listener and is then consumed. Each consumption result comes back through onConsumeFinished
 * with its token, which BillingConstants maps back to the SKU. The query and purchase methods need
 * the connection that setup reports, and destroy ends it.
 */
package com.bradavex.livewallpaper.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponse;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

/**
 * Talks to the store for the settings and unlock screens: sets up the billing connection, queries
 * products and purchases, starts purchase flows and consumes what was bought. The last one made
 * is the instance that getInstance() returns.
 */
public class BillingManager implements PurchasesUpdatedListener {

	/** The response code until the billing client is set up. */
	public static final int BILLING_MANAGER_NOT_INITIALIZED = -1;

	private static BillingManager _instance = null;

	private final BillingClient mBillingClient;
	private final BillingUpdatesListener mBillingUpdatesListener;
	private final Activity mActivity;
	/**
	 * Stays -1 until onBillingSetupFinished runs, then holds whatever code the store gave, OK or
	 * not.
	 */
	private int mBillingClientResponseCode = BILLING_MANAGER_NOT_INITIALIZED;

	public interface BillingUpdatesListener {

		void onBillingClientSetupFinished();

		void onConsumeFinished(String token, int result);

		void onPurchasesUpdated(List<Purchase> purchases);

		void onPurchasesCancel();

		void onPurchasessUnkownCode();
	}

	public BillingManager(Activity activity, BillingUpdatesListener updatesListener) {

		// Set before the client exists, so getInstance returns this object even while the
		// connection is pending. A manager created later replaces it.
		_instance = this;
		mActivity = activity;
		mBillingUpdatesListener = updatesListener;
		mBillingClient = BillingClient.newBuilder(activity).setListener(this).build();
		mBillingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(int responseCode) {

				mBillingClientResponseCode = responseCode;
				if (responseCode == BillingResponse.OK) {
					mBillingUpdatesListener.onBillingClientSetupFinished();
					// Owned purchases are delivered and consumed right after setup, with no call
					// from the screen.
					queryPurchases();
				}
			}
		});
	}

	public static BillingManager getInstance() {

		return _instance;
	}

	public int getBillingClientResponseCode() {

		return mBillingClientResponseCode;
	}

	/**
	 * queryPurchases also calls this, so synchronous query results and purchase-flow results both
	 * take this path. The listener sees the list before consumption starts. A code other than OK
	 * or USER_CANCELED, such as 6, goes to onPurchasessUnkownCode.
	 */
	@Override
	public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {

		if (responseCode == BillingResponse.OK) {
			mBillingUpdatesListener.onPurchasesUpdated(purchases);
			for (Purchase purchase : purchases) {
				consume(purchase);
			}
		}
		else if (responseCode == BillingResponse.USER_CANCELED) {
			mBillingUpdatesListener.onPurchasesCancel();
		}
		else {
			mBillingUpdatesListener.onPurchasessUnkownCode();
		}
	}

	public void queryPurchases() {

		Purchase.PurchasesResult result = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
		onPurchasesUpdated(result.getResponseCode(), result.getPurchasesList());
	}

	public void querySkuDetailsAsync(String itemType, List<String> skuList,
			SkuDetailsResponseListener listener) {

		SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(itemType).build();
		mBillingClient.querySkuDetailsAsync(params, listener);
	}

	public void initiatePurchaseFlow(String sku, String billingType) {

		BillingFlowParams params = BillingFlowParams.newBuilder().setSku(sku).setType(billingType).build();
		mBillingClient.launchBillingFlow(mActivity, params);
	}

	private void consume(Purchase purchase) {

		// The pair is recorded before consumeAsync, so it is already present when
		// onConsumeFinished reports the token.
		BillingConstants.getInstance().addTokenSku(purchase.getSku(), purchase.getPurchaseToken());
		mBillingClient.consumeAsync(purchase.getPurchaseToken(), new ConsumeResponseListener() {
			@Override
			public void onConsumeResponse(int responseCode, String purchaseToken) {

				mBillingUpdatesListener.onConsumeFinished(purchaseToken, responseCode);
			}
		});
	}

	public void destroy() {

		mBillingClient.endConnection();
	}
}
