/*
 * Application that gets the DBManagerImpl instance and opens it in onCreate, hands it out through
 * getDBManager, and closes it in onTerminate.
 */
package com.obnerel.android.core.base;

import android.app.Application;

import com.obnerel.android.core.models.loader.databasea.DBManagerImpl;
import com.obnerel.android.core.models.loader.databasea.IDBManager;

public class AndroidAppApplication extends Application {

	private static final String TAG = "AndroidAppApplication";

	/**
	 * Returns null until onCreate has run.
	 */
	public IDBManager getDBManager() {
		return mDBManager;
	}

	private IDBManager mDBManager = null;

	@Override
	public void onCreate() {
		super.onCreate();
		System.out.println("AndroidAppApplication : onCreate() ===>");
		mDBManager = DBManagerImpl.getInstance(this);
		mDBManager.open();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		mDBManager.close();
		System.out.println("AndroidAppApplication : onTerminate() ===>");
	}
}
