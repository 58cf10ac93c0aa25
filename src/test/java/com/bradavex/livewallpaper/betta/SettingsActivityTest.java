/*
 * Robolectric tests of SettingsActivity and PaidActivity. Features start locked, and preference
 * changes are logged as events under LiveWallpaperEvents. Links open their pages and a share
 * chooser, and reset clears the saved settings. The unlock screen shows prices, can buy a product,
 * or can unlock for free. The tests reach the last BillingManager through getInstance to inject
 * purchase results. Main-looper idles are where billing answers arrive, so every check that
 * follows a setup or a click depends on them.
 */
package com.bradavex.livewallpaper.betta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.Button;

import com.android.billingclient.api.BillingClient;
import com.bradavex.livewallpaper.billing.BillingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private static void idle() {
        // Runs every task queued on the main looper. Checks that need billing answers come after
        // it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean wallpaperReceived(String event) {
        // The wallpaper side is seen only through these log lines, and they must match exactly.
        return ShadowLog.getLogsForTag("LiveWallpaperEvents").stream().anyMatch(log -> log.msg.equals(event));
    }

    private static Intent click(SettingsActivity activity, String key) {
        Preference preference = activity.findPreference(key);
        // Calls the click listener directly instead of clicking a list row, then returns the
        // intent that was started, or null if there is none.
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static boolean unlocked(SettingsActivity activity) {
        // bubbles_pref stands for all the locked features: enabled means unlocked.
        return activity.findPreference("bubbles_pref").isEnabled();
    }

    @Test
    public void featuresStayLockedAndChangesReachTheWallpaper() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle();
        assertFalse(unlocked(activity));
        // The unlock entry stays clickable while the features are locked.
        assertTrue(activity.findPreference("UnlockFeatures_pref").isEnabled());
        assertTrue(wallpaperReceived("preferencesActivityTriggered"));
        // commit writes synchronously, so the change listener's log line is already there at the
        // next assert.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("night_pref", true).commit();
        assertTrue(wallpaperReceived("preferenceChanged night_pref"));
    }

    @Test
    public void linksOpenTheirPagesAndTheShareChooser() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("http://examplestudio.example/private-policy/", click(activity, "PrivatePolicy_pref").getDataString());
        assertEquals("market://details?id=com.examplestudio.livewallpaper.neoline", click(activity, "getLW2_pref").getDataString());

        Preference links = activity.findPreference("links_pref");
        android.view.View view = links.getView(null, activity.getListView());
        view.findViewById(R.id.facebookButton).performClick();
        assertEquals("https://www.facebook.com/examplestudioapps/", shadowOf(activity).getNextStartedActivity().getDataString());
        view.findViewById(R.id.shareButton).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void resetClearsSettingsAndTellsTheWallpaper() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        preferences.edit().putBoolean("night_pref", true).commit();
        // Reset removes the key rather than writing a default, which is what contains checks.
        click(activity, "Reset_pref");
        assertFalse(preferences.contains("night_pref"));
        assertEquals("SETTINGS BACK TO DEFAULT. Close and open Settings panel.", ShadowToast.getTextOfLatestToast());
        // The expected event ends with a space, and an exact match needs it.
        assertTrue(wallpaperReceived("customEventReceived reset "));
    }

    @Test
    public void unlockScreenShowsPricesBuysAndUnlocksForFree() {
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        idle();
        assertEquals(PaidActivity.class.getName(), click(settings.get(), "UnlockFeatures_pref").getComponent().getClassName());

        ActivityController<PaidActivity> controller = Robolectric.buildActivity(PaidActivity.class).create();
        PaidActivity paid = controller.get();
        Button prime1 = paid.findViewById(R.id.bPrime1);
        // Before the idle only the placeholder shows; the prices appear once the queued answers
        // have run.
        assertEquals("  ...waiting...  ", prime1.getText().toString());
        idle();
        assertEquals("  $0.99  UNLOCK  ", prime1.getText().toString());
        assertEquals("  $2.99  UNLOCK  ", ((Button) paid.findViewById(R.id.bPrime3)).getText().toString());
        prime1.performClick();
        assertTrue(paid.isFinishing());
        idle();
        // Still locked after the purchase answers have run: buying premium1 here does not unlock
        // bubbles_pref.
        assertFalse(unlocked(settings.get()));

        PaidActivity free = Robolectric.buildActivity(PaidActivity.class).setup().get();
        idle();
        // bFree unlocks without a purchase, and the settings screen shows this only after a pause
        // and resume.
        free.findViewById(R.id.bFree).performClick();
        assertTrue(free.isFinishing());
        settings.pause().resume();
        assertTrue(unlocked(settings.get()));

        PaidActivity cancel = Robolectric.buildActivity(PaidActivity.class).setup().get();
        cancel.findViewById(R.id.bCancel).performClick();
        assertTrue(cancel.isFinishing());
    }

    @Test
    public void ownedProductUnlocksFeaturesAndIsKept() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle();
        // Cancel and the unknown code 6 go to onPurchasesCancel and onPurchasessUnkownCode. Only
        // the OK branch iterates the list, so null is never read here.
        BillingManager.getInstance().onPurchasesUpdated(BillingClient.BillingResponse.USER_CANCELED, null);
        BillingManager.getInstance().onPurchasesUpdated(6, null);
        assertFalse(unlocked(activity));

        // From here on, a screen set up anew comes up unlocked because premium2 is owned.
        BillingClient.ownForTest("premium2");
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle();
        assertTrue(unlocked(activity));
        // Once the features are unlocked, the unlock category is gone from the screen.
        assertNull(activity.findPreference("unlock_cat_options"));

        // create alone, with no resume and no idle, already shows the features unlocked, so the
        // state is read during create.
        activity = Robolectric.buildActivity(SettingsActivity.class).create().get();
        assertTrue(unlocked(activity));
        assertNull(activity.findPreference("unlock_cat_options"));
        assertNotNull(activity.findPreference("Rate_pref"));
    }
}
