/*
 * Shows the app logo, name and version, and sets up update checks through the Umeng update agent.
 * onCreate runs four steps in order: find the about view, read the name and version, push them
 * into the view, then configure the update agent. The third step needs the first two, since it
 * uses the found view and the loaded strings. The update setup also builds two listeners: one maps
 * update status codes to an update dialog or a short toast, and the other toasts the download
 * result.
 */
package com.obnerel.android.media.models.about;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import com.obnerel.android.ivideo.R;

import com.obnerel.android.core.base.AndroidActivity;
import com.obnerel.android.core.models.about.ViewAbout;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * @description 关于我们页面
 */
public class ActivityAbout extends AndroidActivity {

    ViewAbout           mViewAbout;
    String              mAppName;
    String              mAppVersionName;

    /**
     * Set in initUM before the listeners are built, so their toasts have a context.
     */
    Context             mContext;
    UmengUpdateListener         mUmengUpdateListener;
    UmengDownloadListener	mUmengDownloadListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initViews();
        initDatas();
        updateViews();
        initUM();
    }

    private void initViews() {
        mViewAbout = (ViewAbout) findViewById(R.id.view_about);
    }

    /**
     * Reads the app name from resources and the version name from the package manager.
     */
    private void initDatas() {
        mAppName = getResources().getString(R.string.app_name);

        PackageManager mPackageManager = getPackageManager();
        PackageInfo mPackageInfo = null;
        try {
            // Flag 0 requests no extra details; only versionName is needed.
            mPackageInfo = mPackageManager.getPackageInfo(
                    getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If the lookup threw, the version falls back to an empty string, so the view shows no
        // version instead of failing.
        mAppVersionName = (null == mPackageInfo ? "" : mPackageInfo.versionName);
    }

    /**
     * Needs mViewAbout from initViews and the strings from initDatas, so it must run after both.
     */
    private void updateViews() {
        mViewAbout.showAppLogo(R.drawable.icon);
        mViewAbout.showAppName(mAppName);
        mViewAbout.showAppVersion(mAppVersionName);
    }
    
    private void initUM(){
	mContext = this;
	UmengUpdateAgent.update(this);
	// Allows update checks on any network, not only Wi-Fi.
	UmengUpdateAgent.setUpdateOnlyWifi(false);//不限于wifi下检查更新
	// Turns off the agent's own popup, so a dialog appears only when a listener calls
	// showUpdateDialog.
	UmengUpdateAgent.setUpdateAutoPopup(false);
	mUmengUpdateListener = new UmengUpdateListener() {
	    
	    @Override
	    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		// Status 0 opens the agent's update dialog; statuses 1 to 4 show a toast each; any other
		// value does nothing.
		switch (updateStatus) {
		case 0: // has update
		    UmengUpdateAgent.showUpdateDialog(ActivityAbout.this, updateInfo);
		    break;
		case 1: // has no update
		    Toast.makeText(mContext, "没有更新", Toast.LENGTH_SHORT).show();
		    break;
		case 2: // none wifi
		    Toast.makeText(mContext, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
		    break;
		case 3: // time out
		    Toast.makeText(mContext, "链接超时，请稍后再试", Toast.LENGTH_SHORT).show();
		    break;
		case 4: //wait for update
		    Toast.makeText(mContext, "正在下载更新...", Toast.LENGTH_SHORT).show();
		    break;
		}
	    }
	};
	mUmengDownloadListener = new UmengDownloadListener() {
	    @Override
	    public void OnDownloadEnd(int result) {
		Toast.makeText(ActivityAbout.this, "download result : " + result, Toast.LENGTH_SHORT).show();
	    }
	};
    }
    
    /**
     * Registers both listeners with the agent, then starts an update check whose results go to
     * them.
     */
    private void initUMUpdate() {
	UmengUpdateAgent.setUpdateListener(mUmengUpdateListener);
	UmengUpdateAgent.setDownloadListener(mUmengDownloadListener);
	UmengUpdateAgent.update(this);
    }
}
