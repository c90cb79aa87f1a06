/*
 * Raises a stored launch counter on every Application.onCreate and keeps the new value in memory.
 * The first start reads 0 and stores 1.
 */
package com.syvenia.mdlExtension;

import android.app.Application;
import android.content.SharedPreferences;

/**
 * Counts the app's launches in shared preferences.
 */
public class ExtensionApplication extends Application
{
	private int launchCount = 0;

	@Override
	public void onCreate()
	{
		super.onCreate();
		SharedPreferences sp = getSharedPreferences("ExtensionApplication", MODE_PRIVATE);
		launchCount = sp.getInt("launch_count", 0) + 1;
		// apply may write to disk later, but the in-memory preferences already hold the new value,
		// so a following onCreate reads it.
		sp.edit().putInt("launch_count", launchCount).apply();
	}

	public int getLaunchCount()
	{
		return launchCount;
	}
}
