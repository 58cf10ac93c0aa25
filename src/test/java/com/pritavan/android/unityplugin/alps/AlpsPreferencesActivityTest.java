/*
 * Robolectric tests of AlpsPreferencesActivity, driven the way Unity drives it. Before each test
 * the plug-in gets an activity, a callback that records its calls, a preference name, and hidden
 * and disabled keys. The tests check that hidden keys are absent and disabled keys greyed out.
 * They check that a saved change and then the close reach the callback in that order. They check
 * that the screen closes with a toast when Unity is not ready, that reset asks before acting, and
 * that the setters change a visible screen.
 */
package com.pritavan.android.unityplugin.alps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.PreferenceScreen;

import com.pritavan.android.unityplugin.alps.util.StringUtil;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlpsPreferencesActivityTest {

    /** What reached the Unity side's callback. */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void unitySetsUpThePlugin() {
        // isReady needs both this and the callback, and screenClosesWhileUnityIsNotReady clears
        // this one.
        UnityPlayer.currentActivity = Robolectric.setupActivity(Activity.class);
        AlpsInterface.setAlpsCallback(new AlpsCallback() {
            public void onPlayerPrefsChanged(String key) { calls.add("changed " + key); }
            public void onPlayerPrefsReset() { calls.add("reset"); }
            public void onPreferencesOpened() { calls.add("opened"); }
            public void onPreferencesClosed() { calls.add("closed"); }
        });
        AlpsInterface.setPreferenceName("alps_wallpaper");
        AlpsInterface.setPreferenceLayoutName("");
        AlpsInterface.setResetButtonEnabled(true);
        AlpsInterface.setHiddenKeys(StringUtil.encode("fog"));
        AlpsInterface.setEnabledKeys("");
        AlpsInterface.setDisabledKeys(StringUtil.encode("sound"));
    }

    @Test
    public void screenShowsTheNamedPreferencesAndReportsToUnity() {
        ActivityController<AlpsPreferencesActivity> controller = Robolectric.buildActivity(AlpsPreferencesActivity.class).setup();
        AlpsPreferencesActivity activity = controller.get();
        // onPreferencesOpened arrives during setup, before any other call.
        assertEquals("opened", calls.get(0));
        calls.clear();
        assertNull(activity.findPreference("fog"));
        assertTrue(activity.findPreference("rain").isEnabled());
        assertFalse(activity.findPreference("sound").isEnabled());

        // Writing straight to the ALPS_PREFS file, not through the screen, still reaches the
        // callback as "changed rain".
        activity.getSharedPreferences("ALPS_PREFS", Context.MODE_PRIVATE).edit().putBoolean("rain", false).commit();
        // The home item finishes the activity. The closed call only comes with the pause and stop
        // below.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
        controller.pause().stop();
        // The order must be exact: the change, then closed, with nothing in between.
        assertEquals(List.of("changed rain", "closed"), calls);
    }

    @Test
    public void screenClosesWhileUnityIsNotReady() {
        UnityPlayer.currentActivity = null;
        AlpsPreferencesActivity activity = Robolectric.buildActivity(AlpsPreferencesActivity.class).create().get();
        // create alone is enough for the screen to finish, so readiness is checked there.
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.not_ready), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resetAsksAndOnlyYesResets() {
        AlpsPreferencesActivity activity = Robolectric.setupActivity(AlpsPreferencesActivity.class);
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        // The reset item has the id android.R.id.copy, and it is present because setup enabled the
        // reset button.
        assertNotNull(menu.findItem(android.R.id.copy));
        PreferenceScreen before = activity.getPreferenceScreen();

        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.copy));
        AlertDialog question = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Lets the dialog's dismissal run before isShowing is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(question.isShowing());
        // With no reset, the same screen object stays and the callback saw nothing.
        assertSame(before, activity.getPreferenceScreen());
        assertFalse(calls.contains("reset"));

        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.copy));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(calls.contains("reset"));
        // Yes rebuilds the screen, and the hidden keys still apply to the new one.
        assertNotSame(before, activity.getPreferenceScreen());
        assertNull(activity.findPreference("fog"));
    }

    @Test
    public void unityChangesTheVisibleScreen() {
        AlpsPreferencesActivity activity = Robolectric.setupActivity(AlpsPreferencesActivity.class);
        AlpsInterface.setHiddenKeys(StringUtil.encode("fog", "rain"));
        // The setter reloads the visible screen at once, with no idle.
        assertNull(activity.findPreference("rain"));
        AlpsInterface.setEnabledKeys(StringUtil.encode("sound"));
        AlpsInterface.setDisabledKeys("");
        // Enabled and disabled keys are applied through runOnUiThread, which runs at once here
        // because the test is on the main thread.
        assertTrue(activity.findPreference("sound").isEnabled());
    }
}
