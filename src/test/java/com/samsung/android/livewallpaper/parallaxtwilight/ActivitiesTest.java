/*
 * Drives the two activities under Robolectric. The install popup should show a hint toast, start
 * the live-wallpaper chooser and finish. The settings activity should store its default snowflake
 * count, and each of its two buttons should send its intent.
 */
package com.samsung.android.livewallpaper.parallaxtwilight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest
{
	@Test
	public void installPopupHintsOpensChooserAndFinishes()
	{
		InstallPopupActivity activity = Robolectric.setupActivity(InstallPopupActivity.class);
		assertEquals("Choose Parallax wallpaper from the list", ShadowToast.getTextOfLatestToast());
		// Robolectric records a started intent instead of launching it, and getNextStartedActivity
		// returns it.
		assertEquals("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER", shadowOf(activity).getNextStartedActivity().getAction());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void settingsAreStoredAndButtonsOpenTheirApps()
	{
		ParallaxActivity activity = Robolectric.setupActivity(ParallaxActivity.class);
		// The count is stored as a string, the form ParallaxRenderer parses.
		assertEquals("30", activity.getSharedPreferences(Globals.SHARED_PREFS_NAME, 0).getString(Globals.SNOWFLAKE_COUNT, null));

		Preference sms = activity.findPreference(activity.getString(R.string.text_a_friend));
		// The button is found by the key held in its string resource, and its click listener is
		// called directly.
		sms.getOnPreferenceClickListener().onPreferenceClick(sms);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("vnd.android-dir/mms-sms", intent.getType());
		// The message body joins the two string resources with a single space.
		assertEquals(activity.getString(R.string.wallpapers_from_samsung) + " " + activity.getString(R.string.samsung_wallpaper_uri), intent.getStringExtra("sms_body"));

		Preference browser = activity.findPreference(activity.getString(R.string.more_wallpapers));
		browser.getOnPreferenceClickListener().onPreferenceClick(browser);
		intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The second button views the URI taken from its string resource.
		assertEquals(Uri.parse(activity.getString(R.string.samsung_developer_market_uri)), intent.getData());
	}
}
