/*
 * Stand-in for the ActiveAndroid ORM's application class: the manifest names it, and it opens the
 * database that Model reads and writes when the app starts.
 */
package com.activeandroid;

import android.app.Application;

public class ModelApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Model.initialize(this);
	}
}
