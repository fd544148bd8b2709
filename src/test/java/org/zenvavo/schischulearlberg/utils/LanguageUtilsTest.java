package org.zenvavo.schischulearlberg.utils;

import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The language folders themselves: InfoActivityTest. */
@RunWith(RobolectricTestRunner.class)
public class LanguageUtilsTest {

	@Test
	public void langifyLeavesEmptyAndLangifiedPaths() {
		Context c = RuntimeEnvironment.getApplication();
		assertNull(LanguageUtils.langify(c, null));
		assertEquals("", LanguageUtils.langify(c, ""));
		assertEquals("a/de.lproj/b.html", LanguageUtils.langify(c, "a/de.lproj/b.html"));
	}
}
