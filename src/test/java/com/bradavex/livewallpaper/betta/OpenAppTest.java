/*
 * Robolectric tests of the start screen OpenApp. They check its window icon, texts and click
 * listeners, and where each control leads: the live-wallpaper chooser for this service,
 * SettingsActivity, or a market link. They also check that the purchase dialog AcquireFragment
 * shows with its theme and its placeholder price text.
 */
package com.bradavex.livewallpaper.betta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class OpenAppTest {

    /**
     * setup() runs create, start and resume, so the views and listeners exist. JUnit makes a fresh
     * activity for each test.
     */
    private final OpenApp activity = Robolectric.buildActivity(OpenApp.class).setup().get();

    @Test
    public void startScreenShowsIconButtonTextsAndActions() {
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_LEFT_ICON));
        // The expected text comes from getString, so the test follows the resources rather than
        // fixed text.
        assertEquals(activity.getString(R.string.open_button), ((Button) activity.findViewById(R.id.wallpaper_button)).getText().toString());
        assertEquals(activity.getString(R.string.thx_open), ((TextView) activity.findViewById(R.id.wallpaper_text)).getText().toString());
        // Only the presence of a listener is checked here; the tests below check where each click
        // leads.
        assertTrue(activity.findViewById(R.id.wallpaper_settings).hasOnClickListeners());
        assertTrue(activity.findViewById(R.id.wallpaper_imageMore).hasOnClickListeners());
    }

    @Test
    public void wallpaperButtonOpensThisLiveWallpaper() {
        activity.findViewById(R.id.wallpaper_button).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        assertEquals(new ComponentName(activity, LiveWallpaperService.class),
                intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    @Test
    public void settingsButtonOpensSettings() {
        activity.findViewById(R.id.wallpaper_settings).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moreImageOpensStoreSearch() {
        activity.findViewById(R.id.wallpaper_imageMore).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Only the scheme is checked, so the rest of the link can change without failing.
        assertEquals("market", intent.getData().getScheme());
    }

    @Test
    public void purchaseDialogShowsPay2WithPlaceholders() {
        AcquireFragment fragment = new AcquireFragment();
        fragment.show(activity.getSupportFragmentManager(), "acquire");
        // show commits the fragment transaction asynchronously, and idling the main looper creates
        // the dialog before getDialog is called.
        ShadowLooper.idleMainLooper();
        Dialog dialog = fragment.getDialog();
        assertTrue(dialog.isShowing());
        assertEquals(R.style.MYTheme, fragment.getTheme());
        Button prime1 = dialog.findViewById(R.id.bPrime1);
        assertNotNull(dialog.findViewById(R.id.bCancel));
        // The text must match exactly, spaces included, and it lacks the trailing dots of
        // PaidActivity's placeholder.
        assertEquals("  ...waiting  ", prime1.getText().toString());
    }
}
