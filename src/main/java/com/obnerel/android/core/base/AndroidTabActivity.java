/*
 * Activity base that needs Back pressed twice within INTERVAL milliseconds to quit. The first
 * press shows a toast, and a second press in time finishes the activity and ends the whole
 * process.
 */
package com.obnerel.android.core.base;

import android.app.Activity;
import android.os.Bundle;

import com.obnerel.android.core.widget.toast.AndroidToast;

public class AndroidTabActivity extends Activity {

	private static final int INTERVAL = 2000;

	private long mExitTime;// 退出时间
	
	public static final int ACTION_GET = 0X4E20;

	public static final int MSG_ONSTART = 0x2710;
	public static final int MSG_ONEXCEPTION = 0x2711;
	public static final int MSG_ONCOMPLETE = 0x2712;
	
	AndroidToast mToast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	private void initViews() {
		mToast = new AndroidToast(this);
	}

	@Override
	public void onBackPressed() {
		exit();
	}

	private void exit() {
		// Example: presses 1.5 s apart end the process, while presses 2.5 s apart show the toast
		// again.
		if (System.currentTimeMillis() - mExitTime > INTERVAL) {
			mToast.show("再按一次返回键,可直接退出程序");
			mExitTime = System.currentTimeMillis();
		} else {
			this.finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	}
}
