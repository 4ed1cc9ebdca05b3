/*
 * Launch activity that opens this app's private preferences, then starts the welcome screen and
 * finishes itself.
 */
package com.obnerel.android.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.obnerel.android.media.models.welcome.ActivityWelcome;

public class MainActivity extends Activity {

	/**
	 * Name of the private preferences file and the key read from it.
	 */
	public static final String	SP_LC		 = "lcstucio_imedia";
	public static final String	KEY_GUIDE	 = "key_guide";
	SharedPreferences			mSharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mSharedPreferences = getSharedPreferences(SP_LC, MODE_PRIVATE);
		mSharedPreferences.getBoolean(KEY_GUIDE, false);

		startActivity(new Intent(this, ActivityWelcome.class));
		// Finishing here keeps this activity off the back stack, so pressing back from the welcome
		// screen does not return to it.
		finish();
	}

}
