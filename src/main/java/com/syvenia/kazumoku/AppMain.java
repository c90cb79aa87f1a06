/*
 * Application class whose start-up is left entirely to ExtensionApplication.
 */
package com.syvenia.kazumoku;

import com.syvenia.mdlExtension.ExtensionApplication;

public class AppMain extends ExtensionApplication
{
	@Override
	public void onCreate()
	{
		super.onCreate();
	}
}
