/*
 * Shows a long toast asking the user to choose this wallpaper from the list, opens the system live
 * wallpaper chooser, and closes itself at once.
 */
package com.samsung.android.livewallpaper.parallaxtwilight;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

public class InstallPopupActivity extends Activity 
{
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		Toast toast = Toast.makeText
		(
				this,
				this.getResources().getString(R.string.choose) + " " + this.getResources().getString(R.string.wallpaper_parallax)
						+ " " + this.getResources().getString(R.string.from_list),
						Toast.LENGTH_LONG
		);
		toast.show();

		Intent intent = new Intent();
		intent.setAction("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
		startActivity(intent);
		// finish() runs right after starting the chooser, so this activity never stays on the back
		// stack.
		finish();


	}
}
