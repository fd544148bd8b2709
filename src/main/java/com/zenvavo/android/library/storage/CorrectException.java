package com.zenvavo.android.library.storage;

/**
 * A {@link StorageException} marking a correct outcome.
 */
public class CorrectException extends StorageException {
	/**
	 * Serial.
	 */
	private static final long serialVersionUID = 3208081960113918584L;

	/**
	 * Default constructor.
	 */
	public CorrectException() {
		// The status code is left at zero; callers reading getStatusCode get 0 unless it is set
		// afterwards.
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
	public CorrectException(String detailMessage, Throwable throwable) {
		// Message and cause go to StorageException unchanged, so this type is caught by any
		// StorageException handler.
		super(detailMessage, throwable);
	}

	/**
	 * Constructor for message.
	 * 
	 * @param detailMessage
	 *            the message
	 */
	public CorrectException(String detailMessage) {
		super(detailMessage);
	}

	/**
	 * Constructor for cause.
	 * 
	 * @param throwable
	 *            the cause
	 */
	public CorrectException(Throwable throwable) {
		super(throwable);
	}
}
