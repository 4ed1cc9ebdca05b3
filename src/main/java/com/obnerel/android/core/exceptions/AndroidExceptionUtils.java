/*
 * Static helpers that print a caught exception's stack trace and then always throw it wrapped as a
 * server, cache or HTTP exception. None of them ever returns normally.
 */
package com.obnerel.android.core.exceptions;

public class AndroidExceptionUtils {

	public static void change2ServerExcetion(Exception e)
			throws AndroidServerException {
		e.printStackTrace();
		throw new AndroidServerException(e);
	}

	public static void change2CacheExcetion(Exception e)
			throws AndroidCacheException {
		e.printStackTrace();
		throw new AndroidCacheException(e);
	}

	public static void change2HttpException(Exception e)
			throws AndroidHttpException {
		e.printStackTrace();
		throw new AndroidHttpException(e);
	}
}
