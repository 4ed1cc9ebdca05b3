/*
 * Checked exception that carries either a message or a wrapped cause, and adds no state of its
 * own.
 */
package com.obnerel.android.core.exceptions;

public class AndroidHttpException extends Exception {

	private static final long serialVersionUID = 1L;

	public AndroidHttpException(String message) {
		super(message);
	}

	public AndroidHttpException(Throwable cause) {
		super(cause);
	}
}
