/*
 * Callback base with empty start, completion and exception hooks, so subclasses override only the
 * hooks they need.
 */
package com.obnerel.android.core.async;

/**
 * 异步任务监听方法类
 */
public abstract class AndroidAsyncListener {

	public void onStart(RequestParam params) {
	}

	public void onComplete(ResponseBean params) {
	}

	public void onException(Exception e) {
	}
}
