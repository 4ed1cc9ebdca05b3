/*
 * Base for a request's result, holding the raw response string, a reason text, a preload flag and
 * a status that stays S_NONE until setStatus marks it S_OK or S_FAILED.
 */
package com.obnerel.android.core.async;

public abstract class ResponseBean {
	public static final int S_NONE = 0;
	public static final int S_OK = 1;
	public static final int S_FAILED = 2;
	// 状态原因
	private String mReason;
	// 返回值
	private String mResponse;
	// 请求状态
	private int mStatus = S_NONE;

	public ResponseBean() {

	}

	public ResponseBean(String result) {
		mResponse = result;
	}

	public int getStatus() {

		return mStatus;
	}

	public void setStatus(int status) {

		this.mStatus = status;
	}

	public String getReason() {

		return mReason;
	}

	public void setReason(String reason) {

		this.mReason = reason;
	}

	private boolean preLoad;

	public boolean isPreLoad() {
		return preLoad;
	}

	public void setPreLoad(boolean preLoad) {
		this.preLoad = preLoad;
	}

}
