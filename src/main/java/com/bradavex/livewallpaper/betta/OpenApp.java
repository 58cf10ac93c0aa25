/*
 * Launcher activity that shows a dialog-style screen with three actions: applying this app's live
 * wallpaper, opening SettingsActivity, and opening a store search. onCreate picks the button and
 * message text by API level, and onCClick branches on the same JELLY_BEAN check, so the label
 * matches what the tap does. The app name read in onCreate is kept in a field only for the toast
 * in the older-API branch.
 */
package com.bradavex.livewallpaper.betta;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class OpenApp extends FragmentActivity {
    private String name;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.name = getResources().getString(R.string.app_name);
        // requestWindowFeature must be called before setContentView, and the left icon can only be
        // set after the content view is in place.
        requestWindowFeature(Window.FEATURE_LEFT_ICON);
        setContentView(R.layout.dialog_activity);
        getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.icon);

        Button button = findViewById(R.id.wallpaper_button);
        TextView textView = findViewById(R.id.wallpaper_text);
        final Button settingsButton = findViewById(R.id.wallpaper_settings);
        final ImageView imageView = findViewById(R.id.wallpaper_imageMore);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            button.setText(R.string.open_button);
            textView.setText(R.string.thx_open);
        } else {
            button.setText(R.string.select_button);
            textView.setText(R.string.thx_select);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCClick();
            }
        });
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSClick();
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMClick();
            }
        });
    }

    public void onCClick() {
        Intent intent = new Intent();
        // On API 16 and up the system wallpaper picker opens directly on LiveWallpaperService; if
        // no activity handles that, the same intent is retried with a component name built from
        // the base context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(this, LiveWallpaperService.class));
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(getBaseContext(), LiveWallpaperService.class));
                startActivity(intent);
            }
        } else {
            // Older devices only get the general live wallpaper list, so a toast names the app the
            // user should pick.
            intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
            startActivity(intent);
            Toast.makeText(this, "\n\nPlease select:\n\n" + this.name + "\n\n", Toast.LENGTH_LONG).show();
        }
    }

    public void onSClick() {
        startActivity(new Intent(this, SettingsActivity.class));
    }

    public void onMClick() {
        // The market: URI only resolves when some installed app handles that scheme, which is why
        // the start call below is guarded.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://search?q=pub:publisher.example"));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No store app on this device: the tap does nothing.
        }
    }
}
