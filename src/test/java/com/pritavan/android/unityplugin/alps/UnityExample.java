/*
 * Drives the plug-in in the order a Unity scene would. First come the callback and the names, then
 * the preferences screen, whose checkbox change and key setter print through the callback. Then
 * AdMob is initialised, and the loads and shows are issued back to back. Unity's messages show up
 * as log lines under the UnityPlayer tag, which the loop at the end prints and scans for the
 * rewarded load's answer.
 */
package com.pritavan.android.unityplugin.alps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.preference.CheckBoxPreference;

import com.pritavan.android.unityplugin.alps.admob.AlpsAdmobInterface;
import com.pritavan.android.unityplugin.alps.util.StringUtil;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * Not a test: does the Unity scene's part, as Unity can't run here (Robolectric plays Android).
 * It hands the plug-in its activity, callback, names and keys, opens the preferences screen and
 * changes it, then loads and shows AdMob ads, printing what reaches the callback and Unity's
 * objects. No ad server is reachable here, so it waits for the SDK's own answer (about a minute).
 * The README's command runs it: mvn -q test -Dtest=UnityExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
    /**
     * Both units are used as given; the final loop only checks that a log line names the rewarded
     * one.
     */
    private static final String INTERSTITIAL_UNIT = "ca-app-pub-3940256099942544/1033173712";
    private static final String REWARDED_UNIT = "ca-app-pub-3940256099942544/5224354917";

    @Test
    public void runScene() throws InterruptedException {
        UnityPlayer.currentActivity = Robolectric.setupActivity(Activity.class);
        AlpsInterface.setAlpsCallback(new AlpsCallback() {
            public void onPlayerPrefsChanged(String key) { System.out.println("callback: onPlayerPrefsChanged " + key); }
            public void onPlayerPrefsReset() { System.out.println("callback: onPlayerPrefsReset"); }
            public void onPreferencesOpened() { System.out.println("callback: onPreferencesOpened"); }
            public void onPreferencesClosed() { System.out.println("callback: onPreferencesClosed"); }
        });
        AlpsInterface.setPreferenceName("alps_wallpaper");
        AlpsInterface.setPreferenceLayoutName("alps_preferences_screen");
        AlpsInterface.setResetButtonEnabled(true);
        AlpsInterface.setHiddenKeys(StringUtil.encode("fog"));

        ActivityController<AlpsPreferencesActivity> screen = Robolectric.buildActivity(AlpsPreferencesActivity.class).setup();
        ((CheckBoxPreference) screen.get().findPreference("rain")).setChecked(false);
        // Set while the screen is up, so it is applied to the visible screen at once.
        AlpsInterface.setDisabledKeys(StringUtil.encode("sound"));
        System.out.println("screen: fog shown " + (screen.get().findPreference("fog") != null)
                + ", sound enabled " + screen.get().findPreference("sound").isEnabled());
        // Closes the screen fully before the ad calls start.
        screen.pause().stop().destroy();

        AlpsAdmobInterface.adMobInitialize();
        AlpsAdmobInterface.adMobLoadInterstitialAd(INTERSTITIAL_UNIT);
        AlpsAdmobInterface.adMobLoadRewardedVideoAd(REWARDED_UNIT);
        // Called straight after the loads, before any load has answered.
        AlpsAdmobInterface.adMobShowInterstitial();
        AlpsAdmobInterface.adMobShowRewardedVideo();
        // Prints each message as it comes, until the rewarded video's load has been answered.
        int printed = 0;
        boolean answered = false;
        // Stops at the first line that names Load and the rewarded unit, or after 90 seconds. Each
        // pass idles the main looper so that callbacks posted to it run, then sleeps 200 ms.
        for (long end = System.currentTimeMillis() + 90_000; !answered && System.currentTimeMillis() < end; Thread.sleep(200)) {
            shadowOf(Looper.getMainLooper()).idle();
            List<ShadowLog.LogItem> messages = ShadowLog.getLogsForTag("UnityPlayer");
            for (; printed < messages.size(); printed++) {
                String message = messages.get(printed).msg;
                System.out.println("UnitySendMessage: " + message);
                answered |= message.contains("Load") && message.contains(REWARDED_UNIT);
            }
        }
    }
}
