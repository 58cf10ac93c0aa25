/*
 * Holds the fixed list of in-app SKUs and one shared list of SKU and token pairs. BillingManager
 * adds a pair before each consumption starts, so a listener that is given only the token can find
 * its SKU through getTokenSku.
 */
package com.bradavex.livewallpaper.billing;

import com.android.billingclient.api.BillingClient.SkuType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The in-app products, and the tokens of the purchases being consumed with their SKUs, so that a
 * finished consumption can be matched to its product.
 */
public class BillingConstants {

	/**
	 * getSkuList returns a fixed-size view of this array, so add or remove on that list throws.
	 */
	private static final String[] IN_APP_SKUS = {"premium1", "premium2", "premium3"};
	private static BillingConstants _instance = null;

	/**
	 * Grows by one pair for each consumed purchase and keeps duplicates. Only cleanTokenSku
	 * empties it.
	 */
	private final List<ConsumeSku> tokenSku = new ArrayList<>();

	public static BillingConstants getInstance() {

		if (_instance == null) {
			_instance = new BillingConstants();
		}
		return _instance;
	}

	public static List<String> getSkuList(String itemType) {

		// Any other type, null included, gets an empty immutable list.
		return SkuType.INAPP.equals(itemType) ? Arrays.asList(IN_APP_SKUS) : Collections.<String>emptyList();
	}

	public List<ConsumeSku> getTokenSku() {

		return tokenSku;
	}

	public void addTokenSku(String sku, String token) {

		tokenSku.add(new ConsumeSku(sku, token));
	}

	public void cleanTokenSku() {

		tokenSku.clear();
	}

	public static class ConsumeSku {

		private final String sku;
		private final String token;

		ConsumeSku(String sku, String token) {

			this.sku = sku;
			this.token = token;
		}

		public String getSKU() {

			return sku;
		}

		public String getToken() {

			return token;
		}
	}
}
