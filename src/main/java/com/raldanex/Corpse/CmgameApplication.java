/*
 * Loads the native megjb library as the application process starts.
 */
package com.raldanex.Corpse;

import android.app.Application;

public class CmgameApplication extends Application {

	@Override
	public void onCreate() {

		System.loadLibrary("megjb");
	}
}
