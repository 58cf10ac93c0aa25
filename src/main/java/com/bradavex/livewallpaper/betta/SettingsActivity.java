/*
 * Builds the wallpaper's settings screen from an XML preference resource, gives each clickable
 * entry an intent or an in-app unlock path, and forwards every preference change to the
 * wallpaper's events proxy while the screen is resumed. Premium ownership is held in three
 * booleans. loadData restores them in onCreate, the inner UpdateListener sets them from billing
 * callbacks, and saveData writes them back. activeFeatures then enables, disables or removes the
 * unlock and features categories from those flags. A free unlock requested through the static
 * instance is applied once, on the next onResume.
 */
package com.bradavex.livewallpaper.betta;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.lostpolygon.unity.livewallpaper.LiveWallpaperUnityFacade;
import com.bradavex.livewallpaper.billing.BillingConstants;
import com.bradavex.livewallpaper.billing.BillingManager;

import java.util.List;

public class SettingsActivity extends PreferenceActivity implements
		Preference.OnPreferenceClickListener, View.OnClickListener {

	private static final String TAG = SettingsActivity.class.getSimpleName();
	/**
	 * Assigned only in onCreate, so getInstance returns null until a settings activity has been
	 * created; callers use it to reach setFreeFeaturesActive.
	 */
	private static SettingsActivity _instance = null;

	private Preference more_pref;
	private Preference rate_pref;
	private Preference reset_pref;
	private Preference privatePolicy_pref;

	private Preference getLW2_pref;
	private Preference getLW3_pref;
	private Preference getLW4_pref;
	private Preference getLW5_pref;

	private Preference unlock_pref;

	public static SettingsActivity getInstance() {

		return _instance;
	}

	private SharedPreferences mDefaultPreferences;
	private UpdateListener mUpdateListener;

	private BillingManager mBillingManager;
	private Activity mActivity;
	private Uri mCropImageUri;

	/**
	 * One flag per in-app product; any single true flag counts as unlocked everywhere below.
	 */
	private boolean mIsPremium1 = false;
	private boolean mIsPremium2 = false;
	private boolean mIsPremium3 = false;
	/**
	 * Set through setFreeFeaturesActive and consumed by the next onResume, which clears it before
	 * applying the free unlock.
	 */
	public boolean freeUnlock = false;
	/**
	 * Fixed by loadData: true only when no premium flag was stored, so the unlocked toast is shown
	 * only to a user who was not already premium when the screen opened.
	 */
	public boolean showAlertUnlock = false;

	PreferenceCategory unlockCat;
	PreferenceCategory featuresCat;
	PreferenceCategory freeArt;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		_instance = this;

		// Every findPreference below depends on this inflation, and each key must exist in the
		// XML, or the following setOnPreferenceClickListener call fails on null.
		addPreferencesFromResource(R.xml.preferences);

		rate_pref = findPreference("Rate_pref");
		rate_pref.setOnPreferenceClickListener(this);

		more_pref = findPreference("More_pref");
		more_pref.setOnPreferenceClickListener(this);

		reset_pref = findPreference("Reset_pref");
		reset_pref.setOnPreferenceClickListener(this);

		getLW2_pref = findPreference("getLW2_pref");
		getLW2_pref.setOnPreferenceClickListener(this);

		getLW3_pref = findPreference("getLW3_pref");
		getLW3_pref.setOnPreferenceClickListener(this);

		getLW4_pref = findPreference("getLW4_pref");
		getLW4_pref.setOnPreferenceClickListener(this);

		getLW5_pref = findPreference("getLW5_pref");
		getLW5_pref.setOnPreferenceClickListener(this);

		privatePolicy_pref = findPreference("PrivatePolicy_pref");
		privatePolicy_pref.setOnPreferenceClickListener(this);

		unlock_pref = findPreference("UnlockFeatures_pref");
		unlock_pref.setOnPreferenceClickListener(this);

		unlockCat = (PreferenceCategory) findPreference("unlock_cat_options");
		featuresCat = (PreferenceCategory) findPreference("features_cat_options");

		mActivity = this;

		// Create a new instance of BillingManager and pass reference to this
		// activity to handle callbacks
		mUpdateListener = new UpdateListener();
		// Billing answers arrive later through UpdateListener, so loadData and activeFeatures
		// below first show the last stored flags; loadData must run first because the flags start
		// false.
		mBillingManager = new BillingManager(mActivity, mUpdateListener);

		loadData();
		activeFeatures();
	}

	@Override
	public void onResume() {

		super.onResume();
		LiveWallpaperUnityFacade.getEventsProxy()
				.preferencesActivityTriggered();
		// Fetched here rather than in onCreate; the Reset branch of onPreferenceClick uses this
		// field, which is set by the time any entry can be tapped.
		mDefaultPreferences = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		mDefaultPreferences
				.registerOnSharedPreferenceChangeListener(mOnSharedPreferenceChangeListener);

		// Response code 0: billing client is set up
		if (mBillingManager != null
				&& mBillingManager.getBillingClientResponseCode() == 0) {
			// Results come back through UpdateListener.onPurchasesUpdated, which sets flags,
			// refreshes the categories and saves.
			mBillingManager.queryPurchases();
		}

		if (freeUnlock) {
			// Cleared before applying so that a later resume does not enable the categories or
			// show the toast again.
			freeUnlock = false;
			activeFeatures(true);
		}

	}

	@Override
	public void onPause() {

		super.onPause();

		// Paired with the registration in onResume, so changes reach the wallpaper only while this
		// screen is in the foreground.
		mDefaultPreferences
				.unregisterOnSharedPreferenceChangeListener(mOnSharedPreferenceChangeListener);
	}

	@Override
	public void onDestroy() {

		if (mBillingManager != null) {
			// Released before super.onDestroy so no billing callback targets a destroyed activity.
			mBillingManager.destroy();
		}
		super.onDestroy();
	}

	private final SharedPreferences.OnSharedPreferenceChangeListener mOnSharedPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
		@Override
		public void onSharedPreferenceChanged(
				SharedPreferences sharedPreferences, String key) {

			LiveWallpaperUnityFacade.getEventsProxy().preferenceChanged(key);
		}
	};

	@Override
	public boolean onPreferenceClick(Preference preference) {

		// Keys are matched case-insensitively; a key that matches no branch still falls through to
		// return true, so the click counts as handled.
		if (preference.getKey().compareToIgnoreCase("icon_visit_pref") == 0) {
			// Open visit page
			Uri intentUri = Uri.parse("http://examplestudio.example");

			Intent nextIntent = new Intent(Intent.ACTION_VIEW);
			nextIntent.setData(intentUri);
			startActivity(nextIntent);
		}
		else if (preference.getKey().compareToIgnoreCase("More_pref") == 0) {
			// Go to Android market
			Uri intentUri = Uri.parse("market://search?q=pub:examplestudio.example");

			Intent nextIntent = new Intent(Intent.ACTION_VIEW);
			nextIntent.setData(intentUri);
			// Store links go through startStoreActivity, while web links use plain startActivity.
			startStoreActivity(nextIntent);
		}
		else if (preference.getKey().compareToIgnoreCase("Rate_pref") == 0) {
			// Open android market
			Uri intentUri = Uri
					.parse("market://details?id=com.examplestudio.livewallpaper.betta");

			Intent nextIntent = new Intent(Intent.ACTION_VIEW);
			nextIntent.setData(intentUri);
			startStoreActivity(nextIntent);
		}
		else if (preference.getKey().compareToIgnoreCase("Reset_pref") == 0) {
			// Clear default preferences
			mDefaultPreferences.edit().clear().commit();
			// commit() writes synchronously, so the defaults are already cleared when the reset
			// event below is sent.
			Toast.makeText(
				mActivity,
				"SETTINGS BACK TO DEFAULT. Close and open Settings panel.",
				Toast.LENGTH_LONG).show();
			// Sends a custom event named reset with an empty payload to the wallpaper side.
			LiveWallpaperUnityFacade.getEventsProxy().customEventReceived(
				"reset",
				"");
		}
		else if (preference.getKey().compareToIgnoreCase("getLW2_pref") == 0) {
			// Go to market
			Uri intentUri = Uri
					.parse("market://details?id=com.examplestudio.livewallpaper.neoline");

			Intent nextIntent = new Intent(Intent.ACTION_VIEW);
			nextIntent.setData(intentUri);
			startStoreActivity(nextIntent);
		}
		else if (preference.getKey().compareToIgnoreCase("getLW3_pref") == 0) {
			// Go to market
			Uri intentUri = Uri
					.parse("market://details?id=com.examplestudio.livewallpaper.demon");

			Intent nextIntent = new Intent(Intent.ACTION_VIEW);
			nextIntent.setData(intentUri);
			startStoreActivity(nextIntent);
		}
		else if (preference.getKey().compareToIgnoreCase("getLW4_pref") == 0) {
			// Go to market
			Uri intentUri = Uri
					.parse("market://details?id=com.examplestudio.livewallpaper.amoled");

			Intent nextIntent = new Intent(Intent.ACTION_VIEW);
			nextIntent.setData(intentUri);
			startStoreActivity(nextIntent);
		}
		else if (preference.getKey().compareToIgnoreCase("getLW5_pref") == 0) {
			// Go to market
			Uri intentUri = Uri
					.parse("market://details?id=com.examplestudio.motionlivewallpaper");

			Intent nextIntent = new Intent(Intent.ACTION_VIEW);
			nextIntent.setData(intentUri);
			startStoreActivity(nextIntent);
		}
		else if (preference.getKey().compareToIgnoreCase(
				"UnlockFeatures_pref") == 0) {

			// Unlock opens PaidActivity inside the app instead of starting a purchase from this
			// screen.
			Intent nextIntent = new Intent(this, PaidActivity.class);
			startActivity(nextIntent);
		}
		else if (preference.getKey().compareToIgnoreCase("PrivatePolicy_pref") == 0) {
			// Open visit page
			Uri intentUri = Uri.parse("http://examplestudio.example/private-policy/");

			Intent nextIntent = new Intent(Intent.ACTION_VIEW);
			nextIntent.setData(intentUri);
			startActivity(nextIntent);
		}
		return true;
	}

	@Override
	public void onClick(View view) {

		// Dispatches on view id; a view whose id matches none of these buttons is ignored.
		if (view.getId() == R.id.blogButton) {
			// Open visit page
			Uri intentUri = Uri.parse("http://examplestudio.example");

			Intent nextIntent = new Intent(Intent.ACTION_VIEW);
			nextIntent.setData(intentUri);
			startActivity(nextIntent);
		}
		else if (view.getId() == R.id.facebookButton) {
			// Open facebook page
			Uri intentUri = Uri.parse("https://www.facebook.com/examplestudioapps/");

			Intent nextIntent = new Intent(Intent.ACTION_VIEW);
			nextIntent.setData(intentUri);
			startActivity(nextIntent);
		}
		else if (view.getId() == R.id.twitterButton) {
			// Open twitter page
			Uri intentUri = Uri.parse("http://twitter.com/examplestudioNet");

			Intent nextIntent = new Intent(Intent.ACTION_VIEW);
			nextIntent.setData(intentUri);
			startActivity(nextIntent);
		}
		else if (view.getId() == R.id.shareButton) {
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent
					.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
			String shareBody = "Hi, see this livewallpaper from EXAMPLESTUDIO! https://play.google.com/store/apps/details?id=com.examplestudio.livewallpaper.betta";
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Examplestudio livewallpaper");
			sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
			// The chooser asks for a target app on every share instead of using a remembered
			// default.
			startActivity(Intent.createChooser(sharingIntent, "SHARE IT:"));
		}

	}

	/** Opens a market: page; with no store app on the device the tap does nothing. */
	private void startStoreActivity(Intent intent) {

		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
		}
	}

	private void querySkuDetails() {
		System.currentTimeMillis();
		// The product type "inapp" must match the type passed to initiatePurchaseFlow below.
		final List<String> skuList = BillingConstants.getSkuList("inapp");
		mBillingManager.querySkuDetailsAsync("inapp", skuList,
			new SkuDetailsResponseListener() {
				@Override
				public void onSkuDetailsResponse(int responseCode,
						List<SkuDetails> skuDetailsList) {

					// Zero means success; any other code ends the callback without reading the
					// list.
					if (responseCode != 0) {
						return;
					}
					if (null != skuDetailsList) {

						for (SkuDetails details : skuDetailsList) {
						}
					}
				}
			});
	}

	@SuppressWarnings("deprecation")
	private void onBillingManagerSetupFinished() {

		// Reached through UpdateListener once the billing client has finished setting up.
		querySkuDetails();

	}

	private void onPurchasesUpdated() {

		final boolean premiumOk = mIsPremium1 || mIsPremium2 || mIsPremium3;
		// Refreshes the categories from the updated flags, then persists them.
		activeFeatures();
		saveData();
	}

	private void onPurchasesCancel() {

	}

	private void onPurchasessUnkownCode() {

	}

	private void buyPremium1() {

		// These product ids must match the case labels in UpdateListener, and the same strings are
		// used as keys in saveData and loadData.
		mBillingManager.initiatePurchaseFlow("premium1", "inapp");
	}

	private void buyPremium2() {

		mBillingManager.initiatePurchaseFlow("premium2", "inapp");
	}

	private void buyPremium3() {

		mBillingManager.initiatePurchaseFlow("premium3", "inapp");
	}

	private void saveData() {

		// getPreferences is a private file belonging to this activity, separate from the default
		// shared preferences that Reset clears, so a reset never drops the purchase flags.
		SharedPreferences.Editor spe = mActivity.getPreferences(MODE_PRIVATE)
				.edit();
		spe.putBoolean("premium1", mIsPremium1);
		spe.putBoolean("premium2", mIsPremium2);
		spe.putBoolean("premium3", mIsPremium3);
		// apply() writes in the background; the in-memory flags are already current.
		spe.apply();
	}

	private void loadData() {

		SharedPreferences sp = mActivity.getPreferences(MODE_PRIVATE);
		mIsPremium1 = sp.getBoolean("premium1", false);
		mIsPremium2 = sp.getBoolean("premium2", false);
		mIsPremium3 = sp.getBoolean("premium3", false);

		// Example: a stored premium2=true makes showAlertUnlock false, so the unlock category is
		// removed without a toast; a first purchase in this session keeps it true, so the toast
		// appears.
		if (mIsPremium1 || mIsPremium2 || mIsPremium3) {
			showAlertUnlock = false;
		}
		else {
			showAlertUnlock = true;
		}

	}

	private void activeFeatures() {

		if (mIsPremium1 || mIsPremium2 || mIsPremium3) {
			unlockCat.setEnabled(false);

			// The root must carry the key "PreferenceScreen"; without it the unlock category stays
			// on screen but disabled.
			PreferenceScreen preferenceScreen = (PreferenceScreen) findPreference("PreferenceScreen");
			if (preferenceScreen != null) {
				preferenceScreen.removePreference(unlockCat);
			}

			featuresCat.setEnabled(true);

			if (showAlertUnlock) {

				Toast toast = Toast.makeText(getApplicationContext(),
					"NEW FEATURES UNLOCKED",
					Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

			}
		}
		else {
			unlockCat.setEnabled(true);
			featuresCat.setEnabled(false);
		}
	}

	public void setFreeFeaturesActive(boolean activeFreeUnlock) {

		this.freeUnlock = activeFreeUnlock;
	}

	/**
	 * Unlike the purchase path, a free unlock enables both categories and leaves the unlock
	 * category visible; false disables the features category.
	 */
	public void activeFeatures(boolean free) {

		if (free) {
			unlockCat.setEnabled(true);
			featuresCat.setEnabled(true);

			if (showAlertUnlock) {

				Toast toast = Toast.makeText(getApplicationContext(),
					"NEW FEATURES UNLOCKED",
					Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

			}
		}
		else {
			unlockCat.setEnabled(true);
			featuresCat.setEnabled(false);
		}
	}

	/**
	 * Maps billing callbacks onto the activity's flags. Flags are only ever set to true here,
	 * never cleared, and unknown product ids are ignored.
	 */
	private class UpdateListener implements BillingManager.BillingUpdatesListener {

		@Override
		public void onBillingClientSetupFinished() {

			SettingsActivity.this.onBillingManagerSetupFinished();
		}

		@Override
		public void onConsumeFinished(String token, int result) {

			// Zero marks a successful consume; on any other result the flags stay unchanged, but
			// saveData and activeFeatures below still run.
			if (result == 0) {
				List<BillingConstants.ConsumeSku> tokenSkuList = BillingConstants.getInstance()
						.getTokenSku();

				if (tokenSkuList != null) {

					for (BillingConstants.ConsumeSku tokenSku : tokenSkuList) {

						switch (tokenSku.getSKU()) {

						case "premium1":
							// Only the entry whose stored token equals the consumed token sets its
							// flag. For example, token "t2" listed under premium2 sets
							// mIsPremium2.
							if (tokenSku.getToken().contentEquals(token)) {
								mIsPremium1 = true;
							}
							break;

						case "premium2":
							if (tokenSku.getToken().contentEquals(token)) {
								mIsPremium2 = true;
							}
							break;

						case "premium3":
							if (tokenSku.getToken().contentEquals(token)) {
								mIsPremium3 = true;
							}
							break;
						}
					}
					// The whole token list is cleared after the scan, including entries that
					// matched nothing.
					BillingConstants.getInstance().cleanTokenSku();
				}
			}

			saveData();
			activeFeatures();

		}

		@Override
		public void onPurchasesUpdated(List<Purchase> purchases) {

			// A purchase whose product id matches no case leaves every flag as it was.
			for (Purchase purchase : purchases) {

				switch (purchase.getSku()) {

				case "premium1":
					mIsPremium1 = true;
					break;

				case "premium2":
					mIsPremium2 = true;
					break;

				case "premium3":
					mIsPremium3 = true;
					break;

				}
			}

			// Hands off to the outer method, which refreshes the categories and saves the flags.
			SettingsActivity.this.onPurchasesUpdated();
		}

		@Override
		public void onPurchasesCancel() {

			SettingsActivity.this.onPurchasesCancel();
		}

		@Override
		public void onPurchasessUnkownCode() {

			SettingsActivity.this.onPurchasessUnkownCode();

		}
	}

}
