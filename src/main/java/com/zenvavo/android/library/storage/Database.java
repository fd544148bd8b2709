package com.zenvavo.android.library.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A {@link Database} can be used as an abstraction layer for database access.
 * 
 */
public abstract class Database {
	/**
	 * Logger.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(Database.class);
	/**
	 * Helper.
	 */
	private SQLiteOpenHelper helper;

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            the context
	 */
	public Database(Context context) {
		this.helper = getOpenHelper(context);
	}

	/**
	 * Get the open helper.
	 * 
	 * @param context
	 *            the context
	 * @return the open helper
	 */
	protected abstract SQLiteOpenHelper getOpenHelper(Context context);

	/**
	 * Save the objects into the table.
	 * 
	 * @param list
	 *            the objects
	 * @param table
	 *            the table
	 * @param clearTable
	 *            if table should be cleaned before
	 * @throws StorageException
	 *             if saving fails
	 */
	public void save(List<? extends ICoursorable> list, String table, boolean clearTable)
			throws StorageException {
		// All inserts and the optional delete share one transaction, so either every row lands or
		// the table keeps its previous content.
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		if (clearTable) {
			db.delete(table, null, null);
		}
		boolean success = true;
		for (ICoursorable o : list) {
			long res = db.insert(table, null, o.toContentValues());
			// Insert returns -1 on failure; the loop stops at the first failed row and nothing is
			// marked successful.
			if (res == -1) {
				LOGGER.error("Inserting: " + o.getClass().getName() + " failed.");
				success = false;
				break;
			}
		}
		if (success) {
			db.setTransactionSuccessful();
		}
		// Ending without setTransactionSuccessful rolls back the delete as well, so a failed save
		// never leaves a cleared table.
		db.endTransaction();
		if (!success) {
			// Thrown only after the transaction is ended, so the database is not left with an open
			// transaction.
			throw new StorageException();
		}
	}

	/**
	 * Load all items of this type from the database.
	 * 
	 * @param clazz
	 *            the items class
	 * @param table
	 *            the table to read all items from
	 * @return the loaded items
	 */
	public <E extends ICoursorable> List<E> load(Class<E> clazz, String table) {
		long start = System.currentTimeMillis();
		SQLiteDatabase db = helper.getReadableDatabase();
		// Null columns and selection read every column of every row; an empty table yields an
		// empty list.
		Cursor cursor = db.query(table, null, null, null, null, null, null);
		List<E> result = new ArrayList<E>(cursor.getCount());
		while (cursor.moveToNext()) {
			try {
				// Each item class needs an accessible no-argument constructor; otherwise loading
				// fails with a RuntimeException.
				E e = clazz.newInstance();
				e.fillFromCursor(cursor);
				result.add(e);
			} catch (Exception e) {
				// The cursor is not closed on this path because the exception leaves the method
				// before the close.
				throw new RuntimeException(e);
			}
		}
		cursor.close();
		LOGGER.debug("Loading took: " + (System.currentTimeMillis() - start) + "ms");
		return result;
	}

	/**
	 * Close the database.
	 */
	public void close() {
		helper.close();
	}

}
