/*
 * Checks Database saving, loading and closing on a course table with one NOT NULL name column,
 * built by a helper this test supplies. A save that clears first and then fails on one row must
 * leave the table as it was.
 */
package com.zenvavo.android.library.storage;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

	/**
	 * Maps one course to and from the name column, in both directions, which is all that save and
	 * load need.
	 */
	public static class Course implements ICoursorable {
		String name;

		@Override
		public void fillFromCursor(Cursor cursor) {
			name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
		}

		@Override
		public ContentValues toContentValues() {
			ContentValues values = new ContentValues();
			values.put("name", name);
			return values;
		}
	}

	/**
	 * The table's name column is NOT NULL, so a Course with a null name makes its insert fail.
	 */
	private final SQLiteOpenHelper helper = new SQLiteOpenHelper(RuntimeEnvironment.getApplication(), "school.db", null, 1) {
		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE course (name TEXT NOT NULL)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int from, int to) {
		}
	};
	/**
	 * Overrides getOpenHelper so Database works on this test's helper and its schema.
	 */
	private final Database database = new Database(RuntimeEnvironment.getApplication()) {
		@Override
		protected SQLiteOpenHelper getOpenHelper(Context context) {
			return helper;
		}
	};

	private void save(boolean clear, String... names) throws StorageException {
		List<Course> courses = new ArrayList<>();
		for (String name : names) {
			courses.add(new Course());
			courses.get(courses.size() - 1).name = name;
		}
		database.save(courses, "course", clear);
	}

	private List<String> names() {
		List<String> names = new ArrayList<>();
		for (Course course : database.load(Course.class, "course")) {
			names.add(course.name);
		}
		return names;
	}

	@Test
	public void savesLoadsAndCloses() throws Exception {
		save(false, "Kinder");
		save(true, "Ski", "Nordic");
		// clear true dropped Kinder before the two new rows went in.
		assertEquals(asList("Ski", "Nordic"), names());
		SQLiteDatabase db = helper.getReadableDatabase();
		database.close();
		// Closing the Database is expected to close the helper's open database too.
		assertFalse(db.isOpen());
	}

	@Test
	public void aFailedRowRollsTheWholeSaveBack() throws Exception {
		save(false, "Kinder");
		save(false, "Ski");
		try {
			// The null name fails on insert; the unchanged list below shows the clear and the
			// Nordic row were undone together.
			save(true, "Nordic", null);
			fail();
		} catch (StorageException expected) {
		}
		assertEquals(asList("Kinder", "Ski"), names());
	}
}
