/*
 * Hosts three user panels, for login, register and find password, found in the layout, and keeps
 * exactly one visible according to the checked radio button. Resume and pause are passed on to all
 * three panels in the same order, so each can start and stop its own work with the activity.
 */
package com.obnerel.android.media.models.usercenter;

import android.os.Bundle;
import android.widget.RadioGroup;

import com.obnerel.android.ivideo.R;

import com.obnerel.android.core.base.AndroidActivity;
import com.obnerel.android.media.models.userinfo.views.ViewUserFindPwd;
import com.obnerel.android.media.models.userinfo.views.ViewUserLogin;
import com.obnerel.android.media.models.userinfo.views.ViewUserRegister;

/**
 * 用户中心: the login, register and find-password panels, one shown at a time.
 */
public class ActivityUserInfo extends AndroidActivity implements RadioGroup.OnCheckedChangeListener {

	ViewUserLogin mViewLogin;
	ViewUserRegister mViewRegister;
	ViewUserFindPwd mViewFindPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usercenter);
		mViewLogin = (ViewUserLogin) findViewById(R.id.view_userinfo_login);
		mViewRegister = (ViewUserRegister) findViewById(R.id.view_userinfo_register);
		mViewFindPwd = (ViewUserFindPwd) findViewById(R.id.view_userinfo_findpwd);
		((RadioGroup) findViewById(R.id.radiogroup_usercenter)).setOnCheckedChangeListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The panels make their request handlers here and drop them in onPause.
		mViewLogin.onResume();
		mViewRegister.onResume();
		mViewFindPwd.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mViewLogin.onPause();
		mViewRegister.onPause();
		mViewFindPwd.onPause();
	}

	@Override
	public void onBackPressed() {
		// Back is handed to the hosting parent activity; the screen must run embedded, since
		// getParent is null otherwise.
		getParent().onBackPressed();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radio_userinfo_login:
			mViewLogin.show();
			mViewRegister.hide();
			mViewFindPwd.hide();
			break;
		case R.id.radio_userinfo_register:
			mViewLogin.hide();
			mViewRegister.show();
			mViewFindPwd.hide();
			break;
		case R.id.radio_userinfo_findpwd:
			mViewLogin.hide();
			mViewRegister.hide();
			mViewFindPwd.show();
			break;
		}
	}
}
