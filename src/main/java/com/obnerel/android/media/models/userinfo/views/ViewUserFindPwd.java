/*
 * Find-password panel: it inflates a layout with a user-name field, a clear button and a tips
 * area, and a tap on the submit view sends a login request carrying the user name and an empty
 * password. The request runs through UserInfoLoginHandler, whose doOperation calls getUserInfo,
 * which hands the SDK a UserInfoLoginListener. The listener's callbacks come back as LOGIN_*
 * messages, and handleMessage turns them into tips. The handler and SDK manager exist only between
 * onResume and onPause, so onResume must have run before the panel is tapped.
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
 * 用户找回密码控件
 * 
 */

public class ViewUserFindPwd extends AndroidView implements View.OnClickListener {

	/**
	 * Root of the inflated layout; initSubViews looks up every child view from it.
	 */
	private View mViewRoot;

	View mViewUserInfoLogin;

	ListTipsView mViewTips;

	EditText mEditTextUserName;
	ImageView mImgClearUserName;

	AndroidToast mToast;

	/**
	 * Created in onResume and set to null in onPause; onClickFindPwd starts it directly, so a tap
	 * needs onResume to have run first.
	 */
	UserInfoLoginHandler mUserInfoLoginHandler;

	IBBSSDKMananger mSDKMananger;

	Context mContext;

	private ImgCacheManager fb;// 图片显示
	/**
	 * Built by onClickFindPwd just before the handler starts and read later by getUserInfo, so the
	 * latest accepted tap decides what is sent.
	 */
	UserInfoLoginRequestParam requestParam;

	public ViewUserFindPwd(Context context) {
		super(context);
		mContext = context;

		fb = ImgCacheManager.create(getContext());// 初始化fb
		fb.configLoadingImage(R.drawable.ic_launcher);
	}

	public ViewUserFindPwd(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onClick(View v) {
		// Only the submit view is registered with this listener; other ids are ignored.
		int temoId = v.getId();
		if (R.id.layout_login == temoId) {
			onClickFindPwd();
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
		// A new handler is made on every resume, so one cancelled in onPause is not started again.
		mUserInfoLoginHandler = new UserInfoLoginHandler();
		mSDKMananger = BBSSDKManagerImpl.getInstance(getContext());
	}

	private void destoryDatas() {
		// Cancels before the reference is dropped; a listener already created keeps its own
		// handler reference, so a late reply still reaches that handler.
		mUserInfoLoginHandler.cancelOperation();
		mUserInfoLoginHandler = null;
	}

	@Override
	protected void initViews() {
		// Inflating with a null parent drops the root's XML layout params, so match-parent params
		// are set by hand before the view is added.
		mViewRoot = LayoutInflater.from(getContext()).inflate(
				R.layout.obnerel_userinfo_findpwd, null);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		mViewRoot.setLayoutParams(layoutParams);
		addView(mViewRoot);
		// Sub-views must be found before listeners are attached, because initListeners
		// dereferences them.
		initSubViews();

		initListeners();
	}

	private void initSubViews() {
		mToast = new AndroidToast(getContext());

		mViewUserInfoLogin = mViewRoot.findViewById(R.id.layout_login);
		mViewTips = (ListTipsView) mViewRoot.findViewById(R.id.tips_show);

		mEditTextUserName = (EditText) mViewRoot
				.findViewById(R.id.edittext_username);

		mImgClearUserName = (ImageView) mViewRoot
				.findViewById(R.id.img_clear_username);
	}

	private void initListeners() {
		mViewUserInfoLogin.setOnClickListener(this);

		mImgClearUserName.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the Editable fires the text watcher, which then hides this button
				// because the length becomes 0.
				mEditTextUserName.getText().clear();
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

		// 绑定监听
		mEditTextUserName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable e) {
				// Example: typing "a" into the focused field gives length 1 and shows the clear
				// button; deleting it gives 0 and hides it. INVISIBLE keeps the button's space, so
				// the field does not shift.
				int tempSize = mEditTextUserName.getText().length();
				if (mEditTextUserName.hasFocus() && tempSize > 0) {
					mImgClearUserName.setVisibility(View.VISIBLE);
				} else {
					mImgClearUserName.setVisibility(View.INVISIBLE);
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

	}

	@Override
	public void show() {
		setVisibility(View.VISIBLE);
	}

	@Override
	public void hide() {
		// GONE, unlike INVISIBLE, also frees the panel's layout space.
		setVisibility(View.GONE);
	}

	private void onClickFindPwd() {

		String userName = mEditTextUserName.getText().toString();
		// An empty name stops here with a toast; no request is built and the handler is not
		// started.
		if (userName.length() <= 0) {
			mToast.showFailMsg("请输入用户名！");
			return;
		}

		// The password argument is empty, since only a user name is collected on this panel.
		requestParam = new UserInfoLoginRequestParam(getContext(), userName, "");

		mUserInfoLoginHandler.start();
	}

	private void onClickRegister() {

	}

	private void getUserInfo() {

		// 异步操作
		UserInfoLoginListener mListener = new UserInfoLoginListener();
		// A new listener is made for each request and captures the handler current at this moment.
		mSDKMananger.getUserInfoLogin(requestParam, mListener);
	}

	/**
	 * Message codes passed from UserInfoLoginListener to UserInfoLoginHandler.handleMessage.
	 */
	final static int LOGIN_LOADING = 20001;
	final static int LOGIN_FAILED = 20002;
	final static int LOGIN_SUCESS = 20003;

	/**
	 * Turns the SDK callbacks into messages on the handler that ran the request, so that handler
	 * updates the views even if onPause has dropped the field since.
	 */
	class UserInfoLoginListener extends AndroidAsyncListener {

		final UserInfoLoginHandler mHandler = mUserInfoLoginHandler;

		@Override
		public void onStart(RequestParam requestParam) {
			mHandler.sendEmptyMessage(LOGIN_LOADING);
		}

		@Override
		public void onComplete(ResponseBean responseBean) {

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
		 * Runs when the handler is started; it issues the SDK request whose callbacks later feed
		 * handleMessage.
		 */
		@Override
		public void doOperation() {
			// 异步操作
			getUserInfo();
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Maps each code to a tips state; any other code is ignored.
			switch (msg.what) {
			case LOGIN_LOADING:
				mViewTips.showLoadingView();
				break;
			case LOGIN_FAILED:
				mViewTips.showFailMsg("登录异常，点击重试！");
				break;
			// A SUCESS message only means the call completed; the response below still decides
			// whether success is shown.
			case LOGIN_SUCESS:
				UserInfoLoginResponseBean responseBean = null;
				if (msg.obj == null) {
					responseBean = null;
				} else {
					// The cast assumes the SDK completes this call with a
					// UserInfoLoginResponseBean; any other ResponseBean type would throw
					// ClassCastException here.
					responseBean = (UserInfoLoginResponseBean) msg.obj;
				}

				// Example: a null response or LOGIN_FAILED shows the retry tip; status 1 shows the
				// success tip; status 0 with reason "x" shows a failure tip containing x.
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
