/*
 * AlpsPreferencesActivity reads these static fields, and it registers itself through
 * setPreferencesActivity so that the setters can push changes to it. A name change or a hidden-key
 * change rebuilds the preference screen, and a layout change reloads the content view. Enabled and
 * disabled keys are reapplied on the UI thread. The reset flag is only stored.
 */
package com.pritavan.android.unityplugin.alps;

import android.content.Context;

import com.pritavan.android.unityplugin.alps.util.StringUtil;
import com.unity3d.player.UnityPlayer;

/**
 * The state that the Unity side sets through the static setters, and that the plug-in reads. The
 * keys are StringUtil-encoded lists. A change that concerns the preferences screen reaches it while
 * it is visible.
 */
public class AlpsInterface
{
	private static AlpsCallback alpsCallback;
	private static String preferenceName = "";
	private static String preferenceLayoutName = "";
	private static boolean resetButtonEnabled;
	/**
	 * Unlike the other key lists it starts as null, and decode keeps null as null, so a value that
	 * was never set differs from an empty one.
	 */
	private static String hiddenKeys;
	private static String enabledKeys = "";
	private static String disabledKeys = "";
	/** The preferences screen while it is visible, else null. */
	private static AlpsPreferencesActivity activity;
	
	/**
	 * Tells whether Unity has handed in its activity and the callback.
	 */
	public static boolean isReady()
	{
		return UnityPlayer.currentActivity != null && alpsCallback != null;
	}
	
	public static Context getApplicationContext()
	{
		// Throws NullPointerException until Unity has set currentActivity, which isReady checks.
		return UnityPlayer.currentActivity.getApplicationContext();
	}
	
	public static AlpsCallback getAlpsCallback()
	{
		return alpsCallback;
	}
	
	public static void setAlpsCallback(AlpsCallback callback)
	{
		alpsCallback = callback;
	}
	
	public static String getPreferenceName()
	{
		return preferenceName;
	}
	
	public static void setPreferenceName(String name)
	{
		preferenceName = name;
		// Runs only while a screen is registered, and the reload runs on the caller's thread,
		// unlike in applyKeysActivation.
		if(activity != null)
			activity.reloadPreferenceScreen();
	}
	
	public static String getPreferenceLayoutName()
	{
		return preferenceLayoutName;
	}
	
	public static void setPreferenceLayoutName(String name)
	{
		preferenceLayoutName = name;
		if(activity != null)
			activity.reloadContentView();
	}
	
	public static boolean isResetButtonEnabled()
	{
		return resetButtonEnabled;
	}
	
	public static void setResetButtonEnabled(boolean enabled)
	{
		resetButtonEnabled = enabled;
	}
	
	public static String getHiddenKeys()
	{
		return hiddenKeys;
	}
	
	public static void setHiddenKeys(String keys)
	{
		hiddenKeys = keys;
		if(activity != null)
			activity.reloadPreferenceScreen();
	}
	
	public static String getEnabledKeys()
	{
		return enabledKeys;
	}
	
	public static void setEnabledKeys(String keys)
	{
		enabledKeys = keys;
		applyKeysActivation();
	}
	
	public static String getDisabledKeys()
	{
		return disabledKeys;
	}
	
	public static void setDisabledKeys(String keys)
	{
		disabledKeys = keys;
		applyKeysActivation();
	}
	
	private static void applyKeysActivation()
	{
		// Copied into a final local so the runnable uses the activity seen now, even if that
		// activity unregisters before the runnable runs.
		final AlpsPreferencesActivity visible = activity;
		if(visible != null)
			visible.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					// Both fields are read when this runs, so two setter calls in a row apply
					// their latest values. For example, an empty enabledKeys decodes to one empty
					// key.
					visible.setPreferenceKeysActivation(StringUtil.decode(enabledKeys), StringUtil.decode(disabledKeys));
				}
			});
	}
	
	/**
	 * The preferences screen hands itself in when it starts, and null when it stops.
	 */
	static void setPreferencesActivity(AlpsPreferencesActivity visibleActivity)
	{
		activity = visibleActivity;
	}
}
