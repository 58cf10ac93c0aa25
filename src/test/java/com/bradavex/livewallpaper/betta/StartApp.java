/*
 * Builds OpenApp and prints every text view that has text, plus the description of the more image.
 * Then it creates the wallpaper service and an engine, idles one second for the delayed colour
 * notification, and prints the colours the engine computes.
 */
package com.bradavex.livewallpaper.betta;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Not a test: starts the app as Android would, with Robolectric playing Android, and prints what
 * it shows. The README's start command runs it: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        OpenApp activity = Robolectric.buildActivity(OpenApp.class).setup().get();
        System.out.println("Start screen \"" + activity.getTitle() + "\" shows:");
        print(activity.findViewById(R.id.wallpaper_button).getRootView());

        LiveWallpaperService service = Robolectric.buildService(LiveWallpaperService.class).create().get();
        WallpaperService.Engine engine = service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("Wallpaper engine colours: " + engine.onComputeColors());
    }

    private static void print(View view) {
        // Walks the tree depth first. A text view with text is printed and not descended into, an
        // empty text view prints nothing, and a view group is walked child by child.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view.getId() == R.id.wallpaper_imageMore) {
            System.out.println("  ImageView: " + view.getContentDescription());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
