/*
 * Fetches update information in the background and forwards its progress to a listener.
 * getInstance keeps one instance built with the first context it receives. getUpdateInfo stores
 * the app id and listener in fields and starts a new UpdateHandler. Its doOperation builds an
 * uncached request from those fields and hands it to the SDK manager. handleMessage turns message
 * codes 20001, 20003 and 20002 into onStart, onComplete and onException calls. Because the handler
 * reads the fields only when it runs, a later call changes the app id and listener seen by an
 * earlier handler that is still pending.
 */
package com.obnerel.android.core.models.update.busz;

import android.content.Context;
import android.os.Message;

import com.obnerel.android.core.async.AndroidAsyncHandler;
import com.obnerel.android.core.async.AndroidAsyncListener;
import com.obnerel.android.core.models.sdks.IMediaSDKMananger;
import com.obnerel.android.core.models.sdks.MediaSDKManagerImpl;
import com.obnerel.android.core.models.sdks.beans.UpdateInfoRequestParams;
import com.obnerel.android.core.models.sdks.beans.UpdateInfoResponseBean;

public class UpdateInfoManager {
	static UpdateInfoManager mUpdateInfoManager;
	Context mContext;
	IMediaSDKMananger mSdkMananger;
	String appOid;
	AndroidAsyncListener listener;
	UpdateHandler mUpdateHandler;

	private UpdateInfoManager(Context context) {
		mContext = context;
		mSdkMananger = MediaSDKManagerImpl.getInstance(mContext);
	}

	/**
	 * Contexts passed in later calls are ignored once the instance exists.
	 */
	public static UpdateInfoManager getInstance(Context context) {
		if (mUpdateInfoManager == null) {
			mUpdateInfoManager = new UpdateInfoManager(context);
		}
		return mUpdateInfoManager;
	}

	public void getUpdateInfo(final String _appOid,
			AndroidAsyncListener _listener) {
		this.appOid = _appOid;
		this.listener = _listener;
		// The handler of an earlier call drops its request if that has not started yet; a new
		// handler is made on every call.
		if (mUpdateHandler != null) {
			mUpdateHandler.cancelOperation();
		}
		mUpdateHandler = new UpdateHandler();
		mUpdateHandler.cancelOperation();
		mUpdateHandler.start();
	}

	class UpdateHandler extends AndroidAsyncHandler {
		@Override
		public void doOperation() {
			UpdateInfoRequestParams requestParam = new UpdateInfoRequestParams(
					mContext);
			requestParam.setUseCache(false);
			requestParam.setAppId(appOid);
			// The same listener field is passed directly to the manager as well.
			mSdkMananger.getUpdateInfo(requestParam, listener);
		}

		@Override
		public void handleMessage(Message msg) {
			// Any code other than the three below is ignored after the superclass handles the
			// message.
			super.handleMessage(msg);
			switch (msg.what) {
			case 20001:
				if (listener != null) {
					listener.onStart(null);
				}
				break;
			case 20003:
				// A null obj leads to onComplete(null); an obj of another type would throw
				// ClassCastException.
				UpdateInfoResponseBean mResponseBean = null;
				if (msg.obj != null) {
					mResponseBean = (UpdateInfoResponseBean) msg.obj;
				}
				if (listener != null) {
					listener.onComplete(mResponseBean);
				}
				break;
			case 20002:
				// The exception callback receives null, not the cause.
				if (listener != null) {
					listener.onException(null);
				}
				break;
			}
		}
	}

}
