/*
 * Tests the AdMob side of the Unity plug-in under Robolectric. Each test calls the static
 * AlpsAdmobInterface entry points, runs the work they posted by idling the main looper, and then
 * checks what Unity would have received by searching the log lines that the UnityPlayer stub
 * writes. The file also covers how AdMobView behaves on attach and detach, and how StringUtil
 * packs several values.
 */
package com.pritavan.android.unityplugin.alps.admob;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.bradavex.livewallpaper.betta.R;
import com.pritavan.android.unityplugin.alps.util.StringUtil;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AlpsAdmobInterfaceTest {

    @Before
    public void unityHandsInItsActivity() {
        UnityPlayer.currentActivity = Robolectric.setupActivity(Activity.class);
    }

    /**
     * Runs every task queued on the paused main looper; posted plug-in work only happens here, so
     * assertions on it must come after this call.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Needs an exact match of the whole log text, which the stub builds from the object, method
     * and message joined by spaces.
     */
    private static boolean unityReceived(String message) {
        return ShadowLog.getLogsForTag("UnityPlayer").stream().anyMatch(log -> log.msg.equals(message));
    }

    @Test
    public void initializeRunsOnTheMainThread() {
        AlpsAdmobInterface.adMobInitialize();
        // Initialization is posted rather than run inline, so the looper still holds work until
        // idle runs.
        assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
        idle();
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void showingAnAdThatIsNotLoadedReportsNotReady() {
        AlpsAdmobInterface.adMobInitialize();
        AlpsAdmobInterface.adMobShowRewardedVideo();
        idle();
        // No unit has been loaded yet, so the null unit id is logged as the text null.
        assertTrue(unityReceived("ALPS onAdMobNotReady null"));

        AlpsAdmobInterface.adMobLoadInterstitialAd("interstitial-unit");
        AlpsAdmobInterface.adMobShowInterstitial();
        AlpsAdmobInterface.adMobLoadRewardedVideoAd("video-unit");
        AlpsAdmobInterface.adMobShowRewardedVideo();
        // Each show comes before its ad has loaded, so it reports not ready and names the unit
        // given to the matching load.
        idle();
        assertTrue(unityReceived("ALPS onAdMobNotReady interstitial-unit"));
        assertTrue(unityReceived("ALPS onAdMobNotReady video-unit"));
    }

    @Test
    public void bannerBuildsItsAdViewOnAttachAndDestroysItOnDetach() {
        Activity activity = UnityPlayer.currentActivity;
        activity.setContentView(R.layout.alps_preferences_screen);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Relies on the layout: the banner is the second child of the inflated root, so reordering
        // that layout breaks this cast.
        AdMobView banner = (AdMobView) ((ViewGroup) content.getChildAt(0)).getChildAt(1);
        assertEquals(AdSize.BANNER, ((AdView) banner.getChildAt(0)).getAdSize());
        ((ViewGroup) banner.getParent()).removeView(banner);
        assertEquals(0, banner.getChildCount());
        assertEquals(0, new AdMobView(activity).getChildCount());
    }

    @Test
    public void messagesPackSeveralValues() {
        String reward = StringUtil.encode("video-unit", "coins", "10");
        assertArrayEquals(new String[] {"video-unit", "coins", "10"}, StringUtil.decode(reward));
        // A trailing empty value survives the round trip, and null input decodes to null.
        assertArrayEquals(new String[] {"unit", ""}, StringUtil.decode(StringUtil.encode("unit", "")));
        assertNull(StringUtil.decode(null));
    }
}
