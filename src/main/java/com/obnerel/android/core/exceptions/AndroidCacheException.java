/*
 * Checked exception that carries either a message or a wrapped cause, and adds no state of its
 * own.
 */
package com.obnerel.android.core.exceptions;

public class AndroidCacheException extends Exception {

	private static final long serialVersionUID = 1L;

	public AndroidCacheException(String message) {
		super(message);
	}

	public AndroidCacheException(Throwable cause) {
		super(cause);
	}
}
