/*
 * Runs a subclass's doOperation on one background thread shared by all instances. Each constructor
 * adds to a static user count and builds a WorkerHandler on the shared looper. start posts a
 * message to that handler, and cancelOperation drops messages still waiting with a given token.
 * destory lowers the count, and the last instance to be destroyed quits the looper.
 */
package com.obnerel.android.core.async;

import android.content.AsyncQueryHandler;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

/**
 * 异步任务处理类
 */
public abstract class AndroidAsyncHandler extends Handler {

	private static final String TAG = "AndroidAsyncHandler";

	public static final int MSG_ON_START = 20001;
	public static final int MSG_ON_EXCEPTION = 20002;
	public static final int MSG_ON_COMPLETE = 20003;

	public static final int TOKEN_DEFAULT = 10000;

	/**
	 * 子线程
	 */
	private Handler mWorkerThreadHandler;
	/**
	 * 消息，异常，错误监听
	 */
	private AndroidAsyncListener mListener;

	/**
	 * 设置消息，异常，错误 监听
	 */
	public void setListener(AndroidAsyncListener listener) {
		this.mListener = listener;
	}

	/**
	 * 缓存线程
	 */
	private static Looper sLooper = null;
	/**
	 * 使用缓存线程且未销毁的实例数
	 */
	private static int sUsers = 0;

	/**
	 * All instances share one worker looper. The first constructor call starts the
	 * "AsyncQueryWorker" thread, and later calls reuse its looper until the last instance is
	 * destroyed.
	 */
	public AndroidAsyncHandler() {

		synchronized (AsyncQueryHandler.class) {
			if (sLooper == null) {
				mHandlerThread = new HandlerThread("AsyncQueryWorker");
				mHandlerThread.start();
				sLooper = mHandlerThread.getLooper();
			}
			sUsers++;
		}
		mWorkerThreadHandler = createHandler(sLooper);

	}

	HandlerThread mHandlerThread;

	/**
	 * 线程方法实现
	 */
	protected class WorkerHandler extends Handler {

		public WorkerHandler(Looper looper) {
			super(looper);
		}

		/**
		 * msg.what is ignored, so any token, TOKEN_DEFAULT or not, leads to the same doOperation
		 * call; the token only matters to cancelOperation.
		 */
		public void handleMessage(Message msg) {
			doOperation();
		}
	}

	/**
	 * 执行线程
	 */
	public abstract void doOperation();

	protected Handler createHandler(Looper looper) {
		return new WorkerHandler(looper);
	}

	public void start() {
		Message msg = this.mWorkerThreadHandler.obtainMessage(TOKEN_DEFAULT);
		mWorkerThreadHandler.sendMessage(msg);
	}

	public void start(int token) {
		Message msg = this.mWorkerThreadHandler.obtainMessage(token);
		mWorkerThreadHandler.sendMessage(msg);
	}

	public void destory() {
		if (mHandlerThread != null) {
			mHandlerThread.yield();
			mHandlerThread = null;
		}
		mListener = null;
		synchronized (AsyncQueryHandler.class) {
			// Only the last instance to be destroyed quits the looper, and clearing sLooper makes
			// the next constructor start a new thread.
			if (--sUsers == 0) {
				sLooper.quit();
				sLooper = null;
			}
		}
		mWorkerThreadHandler = null;
	}

	/**
	 * Removes only messages still in the queue; a doOperation that is already running goes on.
	 */
	public void cancelOperation() {
		mWorkerThreadHandler.removeMessages(TOKEN_DEFAULT);
	}

	public void cancelOperation(int token) {
		mWorkerThreadHandler.removeMessages(token);
	}

}
