/*
 * Wallpaper service that loads preference defaults before the base service starts, and creates an
 * engine that reports wallpaper colors from a fixed drawable. On API 27 and up the engine asks the
 * system to recompute colors as soon as it is created, which leads the system to call
 * onComputeColors.
 */
package com.bradavex.livewallpaper.betta;

import android.annotation.SuppressLint;
import android.app.WallpaperColors;
import android.os.Build;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.support.annotation.RequiresApi;
import android.view.SurfaceHolder;

import com.lostpolygon.unity.livewallpaper.UnityWallpaperService;

public class LiveWallpaperService extends UnityWallpaperService {

    @Override
    public WallpaperService.Engine onCreateEngine() {
        return new UnityWallpaperEngine2();
    }

    @Override
    public void onCreate() {
        // Passing false means defaults are written only the first time and values the user already
        // saved are kept; this runs before super.onCreate so the defaults exist when the base
        // service starts.
        PreferenceManager.setDefaultValues(getApplicationContext(), R.xml.preferences, false);
        super.onCreate();
    }

    @SuppressLint("NewApi")
    public class UnityWallpaperEngine2 extends UnityWallpaperEngine {

        public UnityWallpaperEngine2() {
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                notifyColorsChanged();
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.O_MR1)
        @Override
        public WallpaperColors onComputeColors() {
            return WallpaperColors.fromDrawable(getDrawable(R.drawable.black));
        }

    }
}
