package com.zenvavo.android.library.storage;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * A {@link ICoursorable} is mapped to a line in the database.<br>
 * Such an instance can fill it self from a cursor and return its
 * {@link ContentValues} representation.
 * 
 */
public interface ICoursorable {
	/**
	 * Fill the instance from a {@link Cursor} object.
	 * 
	 * @param cursor
	 *            the cursor to read from
	 */
	void fillFromCursor(Cursor cursor);

	/**
	 * Get the {@link ContentValues} wrapper.
	 * 
	 * @return the wrapper object
	 */
	ContentValues toContentValues();
}
