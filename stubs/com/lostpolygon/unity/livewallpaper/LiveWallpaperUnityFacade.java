package com.lostpolygon.unity.livewallpaper;

import android.util.Log;

/**
 * Stand-in for the Unity live-wallpaper library's facade. Its events proxy logs each event as the
 * Unity scene would receive it.
 */
public final class LiveWallpaperUnityFacade {
    private static final EventsProxy EVENTS_PROXY = new EventsProxy();

    public static EventsProxy getEventsProxy() {
        return EVENTS_PROXY;
    }

    public static final class EventsProxy {
        private static final String TAG = "LiveWallpaperEvents";

        public void preferencesActivityTriggered() {
            Log.i(TAG, "preferencesActivityTriggered");
        }

        public void preferenceChanged(String key) {
            Log.i(TAG, "preferenceChanged " + key);
        }

        public void customEventReceived(String name, String value) {
            Log.i(TAG, "customEventReceived " + name + " " + value);
        }
    }
}
