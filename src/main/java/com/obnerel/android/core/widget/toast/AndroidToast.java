/*
 * Shows short custom toasts built from one inflated layout that holds a message text and an
 * optional icon. The constructor inflates that layout once and keeps its two child views. Every
 * public show call then creates the inner Toast if needed, attaches the same view, fills the text
 * (and the icon for the happy and fail variants) and shows it with the short duration. A null or
 * empty message shows nothing.
 */
package com.obnerel.android.core.widget.toast;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnerel.android.core.R;

/**
 * @description 自定义半透明气泡提示
 */
public class AndroidToast extends Toast {

    /**
     * Inner toast that is actually shown; it is created on the first non-empty show call and
     * reused afterwards, so later calls refill the same toast.
     */
    Toast mToast;
    View mView;
    TextView mTextViewMsg;
    ImageView mImageViewIcon;

    private Context mContext;

    public AndroidToast(Context context) {
        super(context);
        this.mContext = context;
        // Must run in the constructor, because every show method uses mView and its child views.
        initViews();
    }

    /**
     * 显示提示信息
     */
    public void show(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            if (null == mToast) {
                mToast = new Toast(mContext);
            }
            mToast.setDuration(Toast.LENGTH_SHORT);
            mToast.setView(mView);
            // Only the text is set here; the icon keeps whatever image and visibility an earlier
            // happy or fail call gave it.
            setMessage(msg);
            mToast.show();
        }
    }

    /**
     * 显示正向提示信息
     */
    public void showHappyMsg(String msg) {
        showMsgImg(msg, R.drawable.obnerel_widget_toast_happy);
    }

    /**
     * 显示错误提示信息
     */
    public void showFailMsg(String msg) {
        showMsgImg(msg, R.drawable.obnerel_widget_toast_fail);
    }

    /**
     * 初始化气泡框布局
     */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        mView = inflater.inflate(R.layout.obnerel_widget_toast, null);
        mImageViewIcon = (ImageView) mView.findViewById(R.id.toast_icon);
        mTextViewMsg = (TextView) mView.findViewById(R.id.toast_message);
    }

    /**
     * 显示带图片和文字的提示信息
     */
    private void showMsgImg(String msg, int resid) {
        if (!TextUtils.isEmpty(msg)) {
            if (null == mToast) {
                mToast = new Toast(mContext);
            }
            mToast.setDuration(Toast.LENGTH_SHORT);
            mToast.setView(mView);
            setMessage(msg);
            setIcon(resid);
            mToast.show();
        }
    }

    /**
     * 提示文本
     */
    private void setMessage(String msg) {
        if (mTextViewMsg != null) {
            if (TextUtils.isEmpty(msg)) {
                mTextViewMsg.setVisibility(View.GONE);
            } else {
                mTextViewMsg.setText(msg);
                mTextViewMsg.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 提示图标
     */
    private void setIcon(int resid) {
        if (mImageViewIcon != null) {
            // A resource id of zero or less hides the icon instead of loading an image.
            if (resid <= 0) {
                mImageViewIcon.setVisibility(View.GONE);
            } else {
                mImageViewIcon.setImageResource(resid);
                mImageViewIcon.setVisibility(View.VISIBLE);
            }
        }
    }

}
