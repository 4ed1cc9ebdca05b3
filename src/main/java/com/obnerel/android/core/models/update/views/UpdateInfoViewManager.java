/*
 * Shows an update prompt for an UpdateInfo and, if the user agrees, opens its download URL in a
 * browser through an ACTION_VIEW intent. showUpdateInfo builds the dialog only when the info
 * reports an update and carries a non-empty URL. The confirm button passes that URL to go2Browser,
 * and a failure to start an activity is reported through the toast created in the constructor.
 */
package com.obnerel.android.core.models.update.views;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.obnerel.android.core.models.update.beans.UpdateInfo;
import com.obnerel.android.core.widget.dialog.AndroidDialog;
import com.obnerel.android.core.widget.toast.AndroidToast;

public class UpdateInfoViewManager {

	Context mContext;

	AndroidToast mToast;
	
	public UpdateInfoViewManager(Context context) {
		this.mContext = context;
		mToast = new AndroidToast(context);
	}

	/**
	 * 更新显示
	 * 
	 * @param updateInfo
	 */
	public void showUpdateInfo(final UpdateInfo updateInfo) {
		if (updateInfo == null) {
			return;
		}
		if (updateInfo != null ? updateInfo.isUpdate() : false) {
			// 下载路径
			final String tempUrl = updateInfo.getUpdateurl();
			// An update with an empty URL shows nothing, since there is nowhere to send the user.
			if (!TextUtils.isEmpty(tempUrl)) {
				AndroidDialog.Builder mDialogBuilder = new AndroidDialog.Builder(
						mContext);
				mDialogBuilder
						.setTitle("升级")
						.setMessage("检测到有新版本，是否需要更新？")
						.setNeutralButton("是",
								new android.content.DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										go2Browser(tempUrl);
										dialog.dismiss();
									}
								})
						.setNegativeButton("否",
								new android.content.DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
				AndroidDialog mDialog = mDialogBuilder.create();
				mDialog.show();
			}
		}
	}

	/**
	 * 启动浏览器
	 * 
	 * @param url
	 */
	private void go2Browser(String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		try {
			// Any exception from starting the activity, such as no installed app handling the URL,
			// ends in a failure toast instead of a crash.
			mContext.startActivity(intent);
		} catch (Exception e) {
			mToast.showFailMsg("当前下载需要浏览器的支持！");
		}
	}

}
