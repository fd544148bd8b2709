/*
 * Checks that RestStorageModel.getJsonArray turns both HTTP and parse failures into
 * StorageException, with the status code showing which one happened.
 */
package com.zenvavo.android.library.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.net.Uri;

import com.zenvavo.android.library.storage.StorageException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.zenvavo.schischulearlberg.StandIn;
import org.zenvavo.schischulearlberg.model.Lift;

@RunWith(RobolectricTestRunner.class)
public class RestStorageModelTest {

	@Test
	public void anHttpErrorKeepsItsStatusAndABodyThatIsNoJsonFails() throws Exception {
		StandIn standIn = StandIn.start();
		try {
			RestStorageModel model = new RestStorageModel();
			String[] paths = { "/none", StandIn.WEATHER_PATH };
			// 404 for an unknown path; 0 when the answer parses as no JSON array, since only the
			// HTTP check sets a status code.
			int[] codes = { 404, 0 };
			for (int i = 0; i < paths.length; i++) {
				try {
					model.getJsonArray(Uri.parse("http://api.school.example" + paths[i]), Lift.class);
					fail(paths[i]);
				} catch (StorageException e) {
					assertEquals(codes[i], e.getStatusCode());
				}
			}
		} finally {
			standIn.stop();
		}
	}
}
