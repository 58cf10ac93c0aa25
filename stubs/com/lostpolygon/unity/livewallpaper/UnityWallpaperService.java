package com.lostpolygon.unity.livewallpaper;

import android.service.wallpaper.WallpaperService;

/**
 * Stand-in for the Unity live-wallpaper library's base service. No Unity runs here, so its engine
 * renders nothing; the system drives it as any wallpaper engine.
 */
public abstract class UnityWallpaperService extends WallpaperService {

    public class UnityWallpaperEngine extends Engine {
    }
}
