/*
 * Settings screen for the wallpaper. It binds the preference XML to the shared preferences file
 * named in Globals, then wires two preference entries to launch intents: one opens an SMS composer
 * with a prefilled message, the other opens a web address from resources.
 */
package com.samsung.android.livewallpaper.parallaxtwilight;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

public class ParallaxActivity extends PreferenceActivity
{
	Preference mSmsButton = null;
	Intent mSmsIntent = null;
	Preference mBrowserButton = null;
	Intent mBrowserIntent = null;
	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
      
    	// Must run before addPreferencesFromResource so the preferences read and write the named
    	// file rather than the default one.
    	getPreferenceManager().setSharedPreferencesName(Globals.SHARED_PREFS_NAME);
    	addPreferencesFromResource(R.xml.parallax_setting);
    	
    	// The key string must match a preference key in parallax_setting, or findPreference
    	// returns null and setting the listener throws.
    	mSmsButton = findPreference(getString(R.string.text_a_friend));
    	mSmsIntent = new Intent(Intent.ACTION_VIEW);
    	mSmsIntent.setType("vnd.android-dir/mms-sms");
    	// The body is the message text, a space, then the link, both taken from string resources.
    	mSmsIntent.putExtra("sms_body", getString(R.string.wallpapers_from_samsung)+" "+
    			getString(R.string.samsung_wallpaper_uri));
    	mSmsButton.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
		   	{
    			public boolean onPreferenceClick(Preference preference)
    			{
    				startActivity(mSmsIntent);
    		    	// Returning false tells the framework the click was not fully handled here, so
    		    	// its default handling for the preference still runs.
    		    	return false;
    			}
		   	}
    	);
    	
    	mBrowserButton = findPreference(getString(R.string.more_wallpapers));
    	mBrowserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.samsung_developer_market_uri)));
    	mBrowserButton.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
    	{
    		public boolean onPreferenceClick(Preference preference)
    		{    			
    			startActivity(mBrowserIntent);
    			return false;  
    		}
    	}
    	);
    	
    }
}
