/*
 * Builds a registration form with user name, password and email fields and sends the entered
 * values through the BBS SDK manager. onResume creates the async handler and SDK manager through
 * initDatas, and onPause cancels and drops the handler, so a registration click only works between
 * those two calls. A click on the view with id layout_login checks the fields, stores a request
 * param and starts the handler. Its doOperation hands that param and a new listener to the SDK,
 * and the listener's callbacks become messages that drive the tips view.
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
import com.obnerel.android.sdk.ibbs.beans.UserInfoRegistRequestParam;
import com.obnerel.android.sdk.ibbs.beans.UserInfoRigisterResponseBean;

public class ViewUserRegister extends AndroidView implements View.OnClickListener {

	/**
	 * Keeps the context and prepares an image cache manager that uses the launcher icon as its
	 * loading image.
	 */
	public ViewUserRegister(Context context){
		super(context);
		mContext = context;
		fb = ImgCacheManager.create(getContext());
		fb.configLoadingImage(R.drawable.ic_launcher);
	}

	/**
	 * This constructor skips the ImgCacheManager setup and the mContext assignment done by the
	 * one-argument constructor, so fb and mContext stay null when inflated from XML.
	 */
	public ViewUserRegister(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	@Override
	public void onClick(View v) {
		// Only the view with id layout_login is routed here; the two clear icons get their own
		// anonymous listeners in initListeners.
		int temoId = v.getId();
		if(R.id.layout_login == temoId){
			onClickLogin();
		}
	}

	/**
	 * onClickLogin needs the handler created here, so a registration click must come after
	 * onResume and before onPause.
	 */
	public void onResume(){
		initDatas();
	}

	public void onPause(){
		destoryDatas();
	}

	@Override
	protected void initDatas() {
		mUserInfoLoginHandler = new UserInfoLoginHandler();
		mSDKMananger = BBSSDKManagerImpl.getInstance(getContext());
	}

	private void destoryDatas() {
		// Cancels any pending operation before dropping the reference; the next onResume builds a
		// new handler.
		mUserInfoLoginHandler.cancelOperation();		
		mUserInfoLoginHandler = null;
	}

	@Override
	protected void initViews() {
		LayoutInflater ll = LayoutInflater.from(getContext());
		// The layout is inflated without a parent, so the fill-parent layout params are set by
		// hand before it is added to this view.
		mViewRoot = ll.inflate(R.layout.obnerel_userinfo_register,null);
		android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		mViewRoot.setLayoutParams(layoutParams);
		addView(mViewRoot);
		// initSubViews must run first because every listener below is attached to a view it looks
		// up.
		initSubViews();
		initListeners();
	}

	private void initSubViews() {
		mToast = new AndroidToast(getContext());
		mViewUserInfoLogin = mViewRoot.findViewById(R.id.layout_login);
		mViewTips = (ListTipsView)mViewRoot.findViewById(R.id.tips_show);
		mEditTextUserName = (EditText)mViewRoot.findViewById(R.id.edittext_username);
		mEditTextPassword = (EditText)mViewRoot.findViewById(R.id.edittext_password);
		mImgClearUserName = (ImageView)mViewRoot.findViewById(R.id.img_clear_username);
		mImgClearPassword = (ImageView)mViewRoot.findViewById(R.id.img_clear_password);
		
		mEditTextEmail = (EditText)mViewRoot.findViewById(R.id.edittext_email);
	}

	private void initListeners() {
		mViewUserInfoLogin.setOnClickListener(this);
		mImgClearUserName.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text fires the TextWatcher below with length 0, which hides this
				// icon again.
				mEditTextUserName.getText().clear();
			}
		});
		mImgClearPassword.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mEditTextPassword.getText().clear();
			}
		});
		mEditTextUserName.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				System.out.println("mEditTextUserName ====>"+hasFocus);
				int tempSize = mEditTextUserName.getText().length();
				if(hasFocus && tempSize > 0){
					mImgClearUserName.setVisibility(VISIBLE);
				}else{
					mImgClearUserName.setVisibility(INVISIBLE);
				}
			}
		});
		mEditTextPassword.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				System.out.println("mEditTextPassword ====>"+hasFocus);
				int tempSize = mEditTextPassword.getText().length();
				if(hasFocus && tempSize > 0){
					mImgClearPassword.setVisibility(VISIBLE);
				}else{
					mImgClearPassword.setVisibility(INVISIBLE);
				}
			}
		});
		mEditTextUserName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any edit to the user name hides the password clear icon; afterTextChanged then
				// decides the user-name icon on its own.
				mImgClearPassword.setVisibility(INVISIBLE);
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// The icon shows only while the field has focus and holds text: focused with "ab"
				// shows it, while focused and empty or unfocused hides it.
				int tempSize = mEditTextUserName.getText().length();
				if(mEditTextUserName.hasFocus() && tempSize > 0){
					mImgClearUserName.setVisibility(VISIBLE);
				}else{
					mImgClearUserName.setVisibility(INVISIBLE);
				}
			}
		});
		mEditTextPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Each password edit first hides the user-name clear icon, mirroring the user-name
				// watcher.
				mImgClearUserName.setVisibility(INVISIBLE);
			}
			@Override
			public void afterTextChanged(Editable s) {
				int tempSize = mEditTextPassword.getText().length();
				if(mEditTextPassword.hasFocus() && tempSize > 0){
					mImgClearPassword.setVisibility(VISIBLE);
				}else{
					mImgClearPassword.setVisibility(INVISIBLE);
				}
			}
		});
		
		// Re-checks the icon whenever focus moves, so leaving a filled field hides its clear icon
		// while keeping the text.
		mEditTextUserName.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				int tempSize = mEditTextUserName.getText().length();
				if(hasFocus && tempSize > 0){
					mImgClearUserName.setVisibility(VISIBLE);
				}else{
					mImgClearUserName.setVisibility(INVISIBLE);
				}
			}
		});
		mEditTextPassword.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				int tempSize = mEditTextPassword.getText().length();
				if(hasFocus && tempSize > 0){
					mImgClearPassword.setVisibility(VISIBLE);
				}else{
					mImgClearPassword.setVisibility(INVISIBLE);
				}
			}
		});
	}

	@Override
	public void show() {
		setVisibility(VISIBLE);
	}

	@Override
	public void hide() {
		setVisibility(GONE);
	}

	/**
	 * Message codes come from UserInfoLoginListener: 20001 when the request starts, 20002 on an
	 * exception and 20003 with the response.
	 */
	class UserInfoLoginHandler extends AndroidAsyncHandler{

		@Override
		public void doOperation() {
			getUserInfo();
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 20001:
				mViewTips.showLoadingView();
				break;
			case 20002:
				mViewTips.showFailMsg("登录异常，点击重试！");
				break;
			case 20003:
				// A null response counts as failure, and status 1 counts as success. Any other
				// status, for example 2 with reason "taken", shows a failure message that includes
				// "taken".
				UserInfoRigisterResponseBean responseBean = msg.obj == null ? null : (UserInfoRigisterResponseBean)msg.obj;
				if (responseBean == null) {
					mViewTips.showFailMsg("登录异常，点击重试！");
				}else if (1 == (responseBean.getStatus())) {
					mViewTips.showHappyMsg("登录成功！");
				}else{
					mViewTips.showFailMsg("登录异常（"+responseBean.getReason()+")!");
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Turns the SDK callbacks into messages so that all tips-view updates happen in the handler's
	 * handleMessage.
	 */
	class UserInfoLoginListener extends AndroidAsyncListener{
		/** The handler that ran the request; onPause may drop the field before the reply. */
		final UserInfoLoginHandler mHandler = mUserInfoLoginHandler;

		public UserInfoLoginListener(){
		}

		@Override
		public void onStart(RequestParam requestParam) {
			mHandler.sendEmptyMessage(20001);
		}

		@Override
		public void onComplete(ResponseBean responseBean) {
			// obtainMessage sets what to 20003, and the raw response rides in obj for
			// handleMessage to cast.
			Message message = mHandler.obtainMessage(20003);
			message.obj = responseBean;
			mHandler.sendMessage(message);
		}

		@Override
		public void onException(Exception e) {
			mHandler.sendEmptyMessage(20002);
		}
	}

	/**
	 * The fields are checked in order and the method stops at the first empty one. With a filled
	 * user name and an empty password, only the password prompt shows and nothing is sent.
	 */
	private void onClickLogin(){
		String userName = mEditTextUserName.getText().toString();
		if (userName.length() <= 0) {
			mToast.showFailMsg("请输入用户名！");
			return ;
		} 
		String password = mEditTextPassword.getText().toString();
		if (password.length() <= 0) {
			mToast.showFailMsg("请输入密码！");
			return ;
		}
		
		String email = mEditTextEmail.getText().toString();
		if (email.length() <= 0) {
			mToast.showFailMsg("请输入邮箱！");
			return ;
		}
		// The param is kept in a field because getUserInfo reads it later, when the handler's
		// operation runs.
		requestParam = new UserInfoRegistRequestParam(getContext(), userName, password, email);
		mUserInfoLoginHandler.start();
	}

	private void getUserInfo() {
		// A new listener for each request captures whichever handler is current at that moment.
		final UserInfoLoginListener mListener = new UserInfoLoginListener();
		mSDKMananger.getUserInfoRegister(requestParam, mListener);
	}
	private View mViewRoot;
	private ImgCacheManager fb;

	EditText mEditTextUserName;
	EditText mEditTextPassword;
	ImageView mImgClearUserName;
	ImageView mImgClearPassword;
	View mViewUserInfoLogin;
	/**
	 * Created in initDatas and set to null in destoryDatas.
	 */
	UserInfoLoginHandler mUserInfoLoginHandler;
	/**
	 * Written by onClickLogin and read by getUserInfo.
	 */
	UserInfoRegistRequestParam requestParam;
	Context mContext;
	AndroidToast mToast;
	ListTipsView mViewTips;
	
	
	EditText mEditTextEmail;
	IBBSSDKMananger mSDKMananger;
}
