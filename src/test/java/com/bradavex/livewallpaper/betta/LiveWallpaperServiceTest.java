/*
 * Robolectric tests of the wallpaper side. Creating LiveWallpaperService must write the default
 * preferences. Its engine must report black as the primary colour once the delayed colour
 * notification has run. The preview shortcut must open the live-wallpaper chooser for this service
 * and then finish.
 */
package com.bradavex.livewallpaper.betta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperServiceTest {

    @Test
    public void serviceAppliesDefaultsAndEngineNotifiesColoursOfBlack() {
        LiveWallpaperService service = Robolectric.buildService(LiveWallpaperService.class).create().get();
        // false is the fallback, so a pass shows that the service wrote bubbles_pref as true.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(service).getBoolean("bubbles_pref", false));

        WallpaperService.Engine engine = service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        // notifyColorsChanged is rate-limited: its first call runs about a second later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // Shows that the delayed notification ran: with no host connection for the engine, it ends
        // in this log line.
        assertTrue(ShadowLog.getLogsForTag("WallpaperService").stream()
                .anyMatch(log -> log.msg.contains("connection was not established")));
        WallpaperColors colors = engine.onComputeColors();
        assertEquals(Color.BLACK, colors.getPrimaryColor().toArgb());
    }

    @Test
    public void previewShortcutOpensThisWallpaperAndFinishes() {
        ActivityController<StartWallpaperPreviewActivity> controller =
                Robolectric.buildActivity(StartWallpaperPreviewActivity.class).create();
        // create alone is enough for the intent to be started; no resume is needed.
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        assertEquals(new ComponentName(controller.get(), LiveWallpaperService.class),
                intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        // Finishes straight after starting the intent, so it never stays on screen.
        assertTrue(controller.get().isFinishing());
    }
}
