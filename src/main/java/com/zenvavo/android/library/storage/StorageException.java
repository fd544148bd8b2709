package com.zenvavo.android.library.storage;

/**
 * Base exception for storage errors, optionally carrying a status code.
 */
public class StorageException extends Exception {
	/**
	 * Serial.
	 */
	private static final long serialVersionUID = -4316162019385975766L;
	
	/**
	 * The status code.
	 */
	private int statusCode;

	/**
	 * Default constructor.
	 */
	public StorageException() {
		// The status code starts at 0; zero therefore also means no code was set.
		super();
	}

	/**
	 * Constructor for message and cause.
	 * 
	 * @param detailMessage
	 *            the message
	 * @param throwable
	 *            the cause
	 */
	public StorageException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	/**
	 * Constructor for message.
	 * 
	 * @param detailMessage
	 *            the message
	 */
	public StorageException(String detailMessage) {
		super(detailMessage);
	}

	/**
	 * Constructor for cause.
	 * 
	 * @param throwable
	 *            the cause
	 */
	public StorageException(Throwable throwable) {
		super(throwable);
	}
	
	/**
	 * Set the status code.
	 * 
	 * @param statusCode
	 *            the status code
	 */
	public void setStatusCode(int statusCode) {
		// The code is kept apart from the message and cause, so it can be set after construction,
		// for example after catching.
		this.statusCode = statusCode;
	}
	
	/**
	 * Get the status code.
	 * 
	 * @return the status code
	 */
	public int getStatusCode() {
		return statusCode;
	}
}
