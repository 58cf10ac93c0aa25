package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for Unity's player, which only Unity itself ships. It holds what the plug-in uses: the
 * activity that Unity hands to its plug-ins, and UnitySendMessage, which logs the message that the
 * named object of the Unity scene would receive.
 */
public class UnityPlayer {
    private static final String TAG = "UnityPlayer";

    public static Activity currentActivity;

    /**
     * Only logs object, method and message; no Unity scene receives anything.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + " " + method + " " + message);
    }
}
