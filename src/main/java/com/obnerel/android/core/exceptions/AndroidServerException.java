/*
 * Checked exception that carries either a message or a wrapped cause, and adds no state of its
 * own.
 */
package com.obnerel.android.core.exceptions;

public class AndroidServerException extends Exception {

	private static final long serialVersionUID = 1L;

	public AndroidServerException(String message) {
		super(message);
	}

	public AndroidServerException(Throwable cause) {
		super(cause);
	}
}
