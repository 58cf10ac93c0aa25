/*
 * Shows the plugin's preference screen, built from an XML resource and a layout whose names come
 * from AlpsInterface, with an optional reset action in the action bar. onResume points the
 * PreferenceManager at the "ALPS_PREFS" file and registers one static change listener that
 * forwards each changed key to the Alps callback. It then rebuilds the screen, removes the hidden
 * keys and applies the enabled and disabled key lists. onStart and onStop register and clear this
 * activity in AlpsInterface and report opening and closing, while onDestroy drops the listener
 * registration.
 */
package com.pritavan.android.unityplugin.alps;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceGroup;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.pritavan.android.unityplugin.alps.util.StringUtil;

public class AlpsPreferencesActivity extends PreferenceActivity
{
	private static final String STRING_RESET = "Reset";
	private static final String STRING_MESSAGE = "Are you sure you want to reset to default settings?";
	private static final String STRING_YES = "Yes";
	private static final String STRING_NO = "No";
	/**
	 * Static, so every instance of this activity shares it; onCreate replaces it and onDestroy
	 * unregisters and clears it.
	 */
	private static SharedPreferences.OnSharedPreferenceChangeListener listener;
	
	/**
	 * Depth-first walk that removes target from the group directly holding it, stopping at the
	 * first match in that group and descending only into PreferenceCategory children.
	 */
	private void removePreferenceRecursively(PreferenceGroup parent, Preference target)
	{
		final int count = parent.getPreferenceCount();
		for(int i = 0; i < count; ++i)
		{
			final Preference p = parent.getPreference(i);
			if(p.equals(target))
			{
				parent.removePreference(p);
				return;
			}
			if(p instanceof PreferenceCategory)
				removePreferenceRecursively((PreferenceCategory)p, target);
		}
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// When AlpsInterface is not ready, a short not_ready toast is shown and the activity is
		// asked to finish.
		if(!AlpsInterface.isReady())
		{
			Toast.makeText(this, R.string.not_ready, Toast.LENGTH_SHORT).show();
            finish();
		}
		
		// The theme is looked up by name in the host app's resources, so an app may supply an
		// "alps_preferences_theme" style; an id of 0 means none exists and the default theme
		// stays. setTheme must come before super.onCreate to take effect.
		int themeID = getResources().getIdentifier("alps_preferences_theme", "style", getPackageName());
        if(themeID != 0)
        	setTheme(themeID);
		
		super.onCreate(savedInstanceState);
		if(getActionBar() != null)
			getActionBar().setDisplayHomeAsUpEnabled(true);
		
		// The layout name comes from AlpsInterface; when no such layout exists, the default
		// PreferenceActivity layout is kept.
		final int layoutID = getResources().getIdentifier(AlpsInterface.getPreferenceLayoutName(), "layout", getApplicationContext().getPackageName());
		if(layoutID != 0)
			setContentView(layoutID);
		
		// Created here but only registered in onResume, once the PreferenceManager has been
		// pointed at the plugin's preference file.
		listener = new SharedPreferences.OnSharedPreferenceChangeListener()
	    {
	    	@Override
			public void onSharedPreferenceChanged(SharedPreferences preferences, String key)
	    	{
	    		AlpsInterface.getAlpsCallback().onPlayerPrefsChanged(key);
	    	}
	    };
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// The item reuses the framework id android.R.id.copy, which onOptionsItemSelected matches
		// to open the reset dialog.
		if(AlpsInterface.isResetButtonEnabled())
			menu.add(Menu.NONE, android.R.id.copy, Menu.NONE, STRING_RESET)
				.setIcon(android.R.drawable.ic_popup_sync)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if(listener != null)
		{
			getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(listener);
			listener = null;
		}
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId())
		{
		// The action-bar Up arrow enabled in onCreate just closes this screen.
		case android.R.id.home:
			finish();
			return true;
		case android.R.id.copy:
			final DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener()
        	{
                @Override
                public void onClick(DialogInterface dialog, int choice)
                {
                	switch(choice)
                	{
                	case DialogInterface.BUTTON_POSITIVE:
                	{
                		dialog.dismiss();
                		// The callback performs the reset itself; the screen is then rebuilt so
                		// the widgets show the values now stored.
                		AlpsInterface.getAlpsCallback().onPlayerPrefsReset();
                		reloadPreferenceScreen();
                		break;
                	}
                	case DialogInterface.BUTTON_NEGATIVE:
                	{
                		dialog.dismiss();
                		break;
                	}
                	}
                }
           };
           new AlertDialog.Builder(AlpsPreferencesActivity.this)
                .setMessage(STRING_MESSAGE)
                .setPositiveButton(STRING_YES, dialogListener)
                .setNegativeButton(STRING_NO, dialogListener)
                .show();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onResume()
	{
		super.onResume();
		// Name and mode must be set before getSharedPreferences below, since the PreferenceManager
		// opens its file from them and the preference XML then reads and writes "ALPS_PREFS".
		getPreferenceManager().setSharedPreferencesName("ALPS_PREFS");
		getPreferenceManager().setSharedPreferencesMode(Context.MODE_PRIVATE);
		
		// Any earlier registration of the listener is removed before it is registered again, so a
		// resume leaves exactly one registration.
		if(listener != null)
			getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(listener);
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(listener);
		
		// onResume runs on the UI thread, so both reloads run at once rather than being queued,
		// and the key activation below sees the freshly built screen.
		reloadContentView();
		reloadPreferenceScreen();
		setPreferenceKeysActivation(StringUtil.decode(AlpsInterface.getEnabledKeys()), StringUtil.decode(AlpsInterface.getDisabledKeys()));
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		// hands the visible activity to AlpsInterface
		AlpsInterface.setPreferencesActivity(this);
		AlpsInterface.getAlpsCallback().onPreferencesOpened();
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		AlpsInterface.setPreferencesActivity(null);
		AlpsInterface.getAlpsCallback().onPreferencesClosed();
	}
	
	/**
	 * May be called from other threads, because the work is run on the UI thread. The content view
	 * is replaced and the preference screen rebuilt only when the layout resource exists.
	 */
	public void reloadContentView()
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				final int layoutID = getResources().getIdentifier(AlpsInterface.getPreferenceLayoutName(), "layout", getApplicationContext().getPackageName());
                if(layoutID != 0)
                {
                	setContentView(layoutID);
                	reloadPreferenceScreen();
                }
			}
		});
	}
	
	@SuppressWarnings("deprecation")
	public void reloadPreferenceScreen()
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// The screen is cleared first because addPreferencesFromResource inflates into the
				// existing screen; without this, each reload would append a second copy of every
				// preference.
				setPreferenceScreen(null);
				
				final int preferencesID = getResources().getIdentifier(AlpsInterface.getPreferenceName(), "xml", getApplicationContext().getPackageName());
				if(preferencesID != 0)
				{
					addPreferencesFromResource(preferencesID);
					// Hidden keys arrive as one encoded string from AlpsInterface and
					// StringUtil.decode splits them; a null result means nothing is hidden, and
					// keys not found in the XML are skipped.
					final String[] hiddenKeys = StringUtil.decode(AlpsInterface.getHiddenKeys());
					if(hiddenKeys != null)
						for(String hiddenKey : hiddenKeys)
						{
							final Preference p = getPreferenceScreen().findPreference(hiddenKey);
							if(p != null)
							{
								removePreferenceRecursively(getPreferenceScreen(), p);
							}
						}
				}
			}
		});
	}
	
	/**
	 * Enabled keys are applied first and disabled keys second, so a key listed in both ends up
	 * disabled; keys with no matching preference are ignored.
	 */
	public void setPreferenceKeysActivation(String[] enabledKeys, String[] disabledKeys)
	{
		for(String key : enabledKeys)
		{
			if(findPreference(key) != null)
			{
				findPreference(key).setEnabled(true);
			}
		}
		
		for(String key : disabledKeys)
		{
			if(findPreference(key) != null)
			{
				findPreference(key).setEnabled(false);
			}
		}
	}
}
