/*
 * The calls the preferences screen makes to Unity: a changed key, a reset, and the screen opening
 * and closing.
 */
package com.pritavan.android.unityplugin.alps;

/**
 * What the preferences screen reports to the Unity side, which implements this and hands it in
 * through AlpsInterface.setAlpsCallback.
 */
public interface AlpsCallback
{
	void onPlayerPrefsChanged(String key);
	
	void onPlayerPrefsReset();
	
	void onPreferencesOpened();
	
	void onPreferencesClosed();
}
