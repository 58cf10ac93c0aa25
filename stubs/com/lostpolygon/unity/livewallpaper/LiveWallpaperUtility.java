package com.lostpolygon.unity.livewallpaper;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.service.wallpaper.WallpaperService;

/**
 * Stand-in for the Unity live-wallpaper library's utility: opens the system's live-wallpaper
 * preview for the wallpaper service that this package declares in its manifest. The library's
 * flag changes nothing here.
 */
public final class LiveWallpaperUtility {

    public static void openWallpaperPreview(Activity activity, boolean flag) {
        Intent serviceIntent = new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(activity.getPackageName());
        ServiceInfo service = activity.getPackageManager().queryIntentServices(serviceIntent, 0).get(0).serviceInfo;
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(service.packageName, service.name));
        activity.startActivity(intent);
    }
}
