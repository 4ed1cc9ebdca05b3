/*
 * Background service that fetches the message list and keeps the paging timestamp for the next
 * request. onCreate builds one MessageRequestParam from the app's package name and version code,
 * starting at timestamp "begin" with the cache off. It then starts a MessageHandler, whose
 * doOperation asks the SDK manager for the list. PhotoListener turns the SDK callbacks into
 * handler messages, and on a completed reply the handler stores the reply's timestamp and turns
 * the cache on. onDestroy cancels the handler and starts the service again.
 */
package com.obnerel.android.core.models.message.services;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.obnerel.android.core.async.AndroidAsyncHandler;
import com.obnerel.android.core.async.AndroidAsyncListener;
import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.models.message.beans.MessageInfo;
import com.obnerel.android.core.models.sdks.IMediaSDKMananger;
import com.obnerel.android.core.models.sdks.MediaSDKManagerImpl;
import com.obnerel.android.core.models.sdks.beans.MessageRequestParam;
import com.obnerel.android.core.models.sdks.beans.MessageResponseBean;
import com.obnerel.android.core.util.AndroidUtils;
import com.obnerel.android.core.widget.toast.AndroidToast;

public class MessageService extends Service {
	AndroidToast mToast;
	String packageName;
	String versionCode;
	MessageRequestParam requestParam;
	MessageHandler mHandler;
	IMediaSDKMananger mSdkMananger;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		initDatas();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The start intent is not read; all setup happens once in onCreate.
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Chooses what to open from the message's action, compared in lower case. "index" starts the
	 * custom action intent, "browser" and "web" both open actionUrl, and "none" or any other value
	 * does nothing. An invalid message only shows a toast.
	 */
	private void doAction(MessageInfo info) {
		if (info != null) {
			boolean isValid = info.isValid();
			if (!isValid) {
				mToast.showHappyMsg("当前消息已失效！");
			} else {
				// getAction must not be null here, or toLowerCase throws.
				String action = info.getAction().toLowerCase();
				String actionUrl = info.getActionUrl();
				if ("none".equals(action)) {
					// 无动作，什么都不需要做。
				} else if ("index".equals(action)) {
					go2Index();
				} else if ("browser".equals(action)) {
					go2Browser(actionUrl);
				} else if ("web".equals(action)) {
					go2Browser(actionUrl);
				}
			}
		}
	}

	private void go2Index() {
		// Any exception from startActivity, such as no activity handling this action, is dropped.
		Intent intent = new Intent("android.intent.action.ijoke");
		try {
			startActivity(intent);
		} catch (Exception e) {
		}
	}

	private void go2Browser(String url) {
		// A null or empty url does nothing.
		if (!TextUtils.isEmpty(url)) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(intent);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The handler is cancelled and released before a fresh instance of this service is started
		// below, so fetching resumes in the new instance.
		mHandler.cancelOperation();
		mHandler.destory();
		Intent intent = new Intent(this, MessageService.class);
		startService(intent);
	}

	public void initTipsView() {
		mToast = new AndroidToast(this);
	}

	private void initDatas() {
		packageName = AndroidUtils.getPackageNameFromSys(this);
		versionCode = AndroidUtils.getVersionCodeFromSys(this);
		mSdkMananger = MediaSDKManagerImpl.getInstance(this);
		requestParam = new MessageRequestParam(this);
		requestParam.setPackageName(packageName);
		requestParam.setPackageCode(versionCode);
		// "begin" marks the first page; after each reply the handler replaces it with the server's
		// timestamp.
		requestParam.setTimestamp("begin");
		requestParam.setUseCache(false);
		mHandler = new MessageHandler();
		mHandler.start();
	}

	// ! 1：到服务器拿数据
	private void getMessageList() {
		PhotoListener listener = new PhotoListener();
		mSdkMananger.getMessageList(requestParam, listener);
	}

	// ! 2：从服务器拿数据的监听者。
	class PhotoListener extends AndroidAsyncListener {
		public PhotoListener() {

		}

		@Override
		public void onStart(RequestParam requestParam) {
			// The codes are 20001 for start, 20002 for failure and 20003 for completion with the
			// response in obj; this service's handler acts only on 20003.
			mHandler.sendEmptyMessage(20001);
		}

		@Override
		public void onComplete(ResponseBean responseBean) {
			Message msg = mHandler.obtainMessage(20003);
			msg.obj = responseBean;
			mHandler.sendMessage(msg);
		}

		@Override
		public void onException(Exception e) {
			mHandler.sendEmptyMessage(20002);
		}
	}

	// ! 3:拿到数据后，记下时间戳供下次请求使用。
	class MessageHandler extends AndroidAsyncHandler {
		@Override
		public void doOperation() {
			getMessageList();
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 20003:
				MessageResponseBean responsBean = msg.obj == null ? null
						: (MessageResponseBean) msg.obj;
				// With no reply object the timestamp falls back to "begin", so the next request
				// starts again from the first page.
				String s = responsBean == null ? "begin"
						: responsBean.getTimestamp();
				requestParam.setTimestamp(s);
				// After a reply, later requests allow the cache and are not marked as prefetches.
				requestParam.setUseCache(true);
				requestParam.setPreLoad(false);
				break;
			}
		}
	}
}
