/*
 * Login panel: it inflates a layout with user-name and password fields, each with its own clear
 * button, plus a tips area, and a tap on the submit view sends both values to the SDK login call.
 * onClickLogin checks that both fields are non-empty, stores the request in requestParam and
 * starts UserInfoLoginHandler. The handler's doOperation calls getUserInfo, which passes a fresh
 * UserInfoLoginListener to the SDK. The listener turns the SDK callbacks into LOGIN_* messages on
 * that handler, and handleMessage shows loading, failure or success in the tips view. The handler
 * exists only between onResume and onPause, so onResume must run before a tap.
 */
package com.obnerel.android.media.models.userinfo.views;

import android.content.Context;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obnerel.android.ivideo.R;

import com.obnerel.android.core.async.AndroidAsyncHandler;
import com.obnerel.android.core.async.AndroidAsyncListener;
import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.base.AndroidView;
import com.obnerel.android.core.models.imgcache.ImgCacheManager;
import com.obnerel.android.core.widget.tips.ListTipsView;
import com.obnerel.android.core.widget.toast.AndroidToast;
import com.obnerel.android.sdk.ibbs.BBSSDKManagerImpl;
import com.obnerel.android.sdk.ibbs.IBBSSDKMananger;
import com.obnerel.android.sdk.ibbs.beans.UserInfoLoginRequestParam;
import com.obnerel.android.sdk.ibbs.beans.UserInfoLoginResponseBean;

/**
 * 
 * 用户登录控件
 * 
 */

public class ViewUserLogin extends AndroidView implements View.OnClickListener {

	/**
	 * Root of the inflated layout; every field, button and tips view is found from it.
	 */
	private View mViewRoot;

	View mViewUserInfoLogin;

	ListTipsView mViewTips;

	EditText mEditTextUserName;
	EditText mEditTextPassword;

	ImageView mImgClearUserName;
	ImageView mImgClearPassword;

	AndroidToast mToast;

	/**
	 * Non-null only between onResume and onPause; onClickLogin starts it directly, so a tap before
	 * onResume or after onPause has no handler to use.
	 */
	UserInfoLoginHandler mUserInfoLoginHandler;

	IBBSSDKMananger mSDKMananger;

	Context mContext;
	private ImgCacheManager fb;// 图片显示
	/**
	 * Shared between onClickLogin, which writes it, and getUserInfo, which reads it once the
	 * handler runs; a later valid tap overwrites it.
	 */
	UserInfoLoginRequestParam requestParam;

	public ViewUserLogin(Context context) {
		super(context);
		mContext = context;

		fb = ImgCacheManager.create(getContext());// 初始化fb
		fb.configLoadingImage(R.drawable.ic_launcher);
	}

	public ViewUserLogin(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@Override
	public void onClick(View v) {
		int temoId = v.getId();
		// Only the submit view routes here; the clear buttons have their own anonymous listeners.
		if (R.id.layout_login == temoId) {
			onClickLogin();
		}
	}

	public void onResume() {
		initDatas();
	}

	public void onPause() {
		destoryDatas();
	}

	@Override
	protected void initDatas() {
		// A fresh handler per resume, since the previous one was cancelled and released in
		// onPause.
		mUserInfoLoginHandler = new UserInfoLoginHandler();
		mSDKMananger = BBSSDKManagerImpl.getInstance(getContext());
	}

	private void destoryDatas() {
		// Cancel first, then drop the field; listeners already handed to the SDK hold their own
		// handler reference and still deliver to it.
		mUserInfoLoginHandler.cancelOperation();
		mUserInfoLoginHandler = null;
	}

	@Override
	protected void initViews() {
		// With a null parent the XML root's layout params are discarded, hence the explicit
		// match-parent params below.
		mViewRoot = LayoutInflater.from(getContext()).inflate(
				R.layout.obnerel_userinfo_login, null);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		mViewRoot.setLayoutParams(layoutParams);
		addView(mViewRoot);
		// Must precede initListeners, which uses the views found here.
		initSubViews();

		initListeners();
	}

	private void initSubViews() {
		mToast = new AndroidToast(getContext());

		mViewUserInfoLogin = mViewRoot.findViewById(R.id.layout_login);
		mViewTips = (ListTipsView) mViewRoot.findViewById(R.id.tips_show);

		mEditTextUserName = (EditText) mViewRoot
				.findViewById(R.id.edittext_username);
		mEditTextPassword = (EditText) mViewRoot
				.findViewById(R.id.edittext_password);

		mImgClearUserName = (ImageView) mViewRoot
				.findViewById(R.id.img_clear_username);
		mImgClearPassword = (ImageView) mViewRoot
				.findViewById(R.id.img_clear_password);
	}

	private void initListeners() {
		mViewUserInfoLogin.setOnClickListener(this);

		mImgClearUserName.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing fires the user-name watcher, whose length check then hides this button.
				mEditTextUserName.getText().clear();
			}
		});

		mImgClearPassword.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing fires the password watcher, which hides this button once the length is
				// 0.
				mEditTextPassword.getText().clear();
			}
		});

		mEditTextUserName.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				System.out.println("mEditTextUserName ====>" + hasFocus);
				int tempSize = mEditTextUserName.getText().length();
				if (hasFocus && tempSize > 0) {
					mImgClearUserName.setVisibility(View.VISIBLE);
				} else {
					mImgClearUserName.setVisibility(View.INVISIBLE);
				}
			}
		});

		mEditTextPassword.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				System.out.println("mEditTextPassword ====>" + hasFocus);
				int tempSize = mEditTextPassword.getText().length();
				if (hasFocus && tempSize > 0) {
					mImgClearPassword.setVisibility(View.VISIBLE);
				} else {
					mImgClearPassword.setVisibility(View.INVISIBLE);
				}
			}
		});

		// 绑定监听
		mEditTextUserName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// Any edit of the user name hides the password's clear button, so a button does
				// not stay visible on the field that is not being edited.
				mImgClearPassword.setVisibility(View.INVISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable e) {
				int tempSize = mEditTextUserName.getText().length();
				// Example: the focused name field holding "ab" has length 2, so its clear button
				// shows; a field without focus or with length 0 hides it. INVISIBLE keeps its
				// space so the layout does not jump.
				if (mEditTextUserName.hasFocus() && tempSize > 0) {
					mImgClearUserName.setVisibility(View.VISIBLE);
				} else {
					mImgClearUserName.setVisibility(View.INVISIBLE);
				}
			}
		});

		mEditTextPassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
				// Likewise, editing the password hides the user name's clear button, here before
				// the change is applied.
				mImgClearUserName.setVisibility(View.INVISIBLE);
			}

			@Override
			public void afterTextChanged(Editable e) {
				int tempSize = mEditTextPassword.getText().length();
				// Same rule as the user name: the button shows only while this field has focus and
				// holds at least one character.
				if (mEditTextPassword.hasFocus() && tempSize > 0) {
					mImgClearPassword.setVisibility(View.VISIBLE);
				} else {
					mImgClearPassword.setVisibility(View.INVISIBLE);
				}
			}
		});

		mEditTextUserName.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				int tempSize = mEditTextUserName.getText().length();
				if (hasFocus && tempSize > 0) {
					mImgClearUserName.setVisibility(View.VISIBLE);
				} else {
					mImgClearUserName.setVisibility(View.INVISIBLE);
				}
			}
		});
		
		
		mEditTextPassword.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				int tempSize = mEditTextPassword.getText().length();
				if (hasFocus && tempSize > 0) {
					mImgClearPassword.setVisibility(View.VISIBLE);
				} else {
					mImgClearPassword.setVisibility(View.INVISIBLE);
				}
			}
		});
		
	}

	@Override
	public void show() {
		setVisibility(View.VISIBLE);
	}

	@Override
	public void hide() {
		// GONE removes the panel from layout, unlike INVISIBLE, which would keep its space.
		setVisibility(View.GONE);
	}

	private void onClickLogin() {

		String userName = mEditTextUserName.getText().toString();
		// Stops with a toast on an empty name; nothing is sent and the handler is not started.
		if (userName.length() <= 0) {
			mToast.showFailMsg("请输入用户名！");
			return;
		}

		String password = mEditTextPassword.getText().toString();
		// Checked after the user name, so when both are empty only the missing name is reported.
		if (password.length() <= 0) {
			mToast.showFailMsg("请输入密码！");
			return;
		}

		// The request holds both values and waits in requestParam until the handler's doOperation
		// reaches getUserInfo.
		requestParam = new UserInfoLoginRequestParam(getContext(), userName,
				password);

		mUserInfoLoginHandler.start();
	}

	private void getUserInfo() {

		// 异步操作
		UserInfoLoginListener mListener = new UserInfoLoginListener();
		// The listener made just above has already captured the current handler, so its replies go
		// to the handler that ran this request.
		mSDKMananger.getUserInfoLogin(requestParam, mListener);
	}

	/**
	 * Message codes sent by UserInfoLoginListener and switched on in handleMessage; they only need
	 * to differ from one another.
	 */
	final static int LOGIN_LOADING = 20001;
	final static int LOGIN_FAILED = 20002;
	final static int LOGIN_SUCESS = 20003;

	/**
	 * Bridges the SDK callbacks to handler messages: onStart posts LOADING, onComplete posts
	 * SUCESS with the response attached, and onException posts FAILED without the exception.
	 */
	class UserInfoLoginListener extends AndroidAsyncListener {

		/** The handler that ran the request; onPause may drop the field before the reply. */
		final UserInfoLoginHandler mHandler = mUserInfoLoginHandler;

		@Override
		public void onStart(RequestParam requestParam) {
			mHandler.sendEmptyMessage(LOGIN_LOADING);
		}

		@Override
		public void onComplete(ResponseBean responseBean) {

			// obtainMessage returns a Message already targeted at mHandler; the response travels
			// in obj for handleMessage to cast.
			Message msg = mHandler.obtainMessage(LOGIN_SUCESS);
			msg.obj = responseBean;
			mHandler.sendMessage(msg);
		}

		@Override
		public void onException(Exception e) {
			mHandler.sendEmptyMessage(LOGIN_FAILED);
		}
	}

	class UserInfoLoginHandler extends AndroidAsyncHandler {

		/**
		 * Called when the handler is started; it issues the SDK login whose callbacks return as
		 * messages to this same handler.
		 */
		@Override
		public void doOperation() {
			// 异步操作
			getUserInfo();
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Each code sets one tips state; unknown codes fall through to default and change
			// nothing.
			switch (msg.what) {
			case LOGIN_LOADING:
				mViewTips.showLoadingView();
				break;
			case LOGIN_FAILED:
				mViewTips.showFailMsg("登录异常，点击重试！");
				break;
			case LOGIN_SUCESS:
				UserInfoLoginResponseBean responseBean = null;
				if (msg.obj == null) {
					responseBean = null;
				} else {
					// Assumes the SDK completes the login with a UserInfoLoginResponseBean; any
					// other ResponseBean subtype would fail this cast with ClassCastException.
					responseBean = (UserInfoLoginResponseBean) msg.obj;
				}

				// Example: a null response shows the retry tip; status 1 shows the success tip;
				// status 2 with reason "x" shows a failure tip with x in parentheses.
				if (responseBean == null) {
					mViewTips.showFailMsg("登录异常，点击重试！");
				} else {
					if (1 == responseBean
							.getStatus()) {
						mViewTips.showHappyMsg("登录成功！");
					} else {
						mViewTips.showFailMsg("登录异常（" + responseBean.getReason()
								+ ")!");
					}
				}
				break;
			default:
				break;
			}
		}

		public UserInfoLoginHandler() {

		}
	}
}
