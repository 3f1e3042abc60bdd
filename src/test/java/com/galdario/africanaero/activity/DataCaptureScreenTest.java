/*
 * Starts DataCaptureScreen through Robolectric and fills its three fields with the fill helper. It
 * then presses a button and checks the toast, whether the activity is finishing, and what
 * OneComAppPrefs holds. Field widths are checked under two screen configurations, and the prefs
 * must stay empty whenever the form is refused or skipped.
 */
package com.galdario.africanaero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.EditText;

import com.galdario.africanaero.R;
import com.galdario.africanaero.util.OneComAppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The data capture form as the host starts it: sizing, validation, submit, skip.
 */
@RunWith(RobolectricTestRunner.class)
public class DataCaptureScreenTest {

	private static DataCaptureScreen fill(String first, String last, String email) {
		DataCaptureScreen screen = Robolectric.buildActivity(DataCaptureScreen.class).setup().get();
		((EditText) screen.findViewById(R.id.firstName)).setText(first);
		((EditText) screen.findViewById(R.id.lastName)).setText(last);
		((EditText) screen.findViewById(R.id.emailid)).setText(email);
		return screen;
	}

	@Test
	@Config(qualifiers = "w400dp-h700dp-mdpi")
	public void phoneFieldsTakeEightyPercent() {
		// At 400dp wide and mdpi, one dp is one pixel, so eighty percent of the width is 320
		// pixels.
		assertEquals(320, fill("", "", "").findViewById(R.id.emailid).getLayoutParams().width);
	}

	@Test
	@Config(qualifiers = "sw600dp-w1200dp-h800dp-mdpi")
	public void tabletFieldsTakeHalf() {
		// The sw600dp qualifier makes this a tablet; half of the 1200dp width at mdpi is 600
		// pixels.
		assertEquals(600, fill("", "", "").findViewById(R.id.firstName).getLayoutParams().width);
	}

	@Test
	public void emptyOrBlankFieldIsRefused() {
		// One screen has a field left empty and the other a field of spaces only; both must count
		// as blank.
		for (DataCaptureScreen screen : new DataCaptureScreen[] { fill("A", "", "c@d.e"), fill("A", "B", "   ") }) {
			screen.findViewById(R.id.btn_submit).performClick();
			assertEquals("All fields are mandatory", ShadowToast.getTextOfLatestToast());
			assertFalse(screen.isFinishing());
		}
		// Robolectric resets prefs for each test, so an empty map means neither refused submit
		// wrote anything.
		assertTrue(OneComAppPrefs.getSingleInstance().getAppPrefs().getAll().isEmpty());
	}

	@Test
	public void submitKeepsTrimmedValuesAndCloses() {
		// The spaces around First must be trimmed before the value is saved.
		DataCaptureScreen screen = fill("  First ", "Last", "me@mail.example");
		screen.findViewById(R.id.btn_submit).performClick();
		SharedPreferences prefs = OneComAppPrefs.getSingleInstance().getAppPrefs();
		assertEquals("First", prefs.getString("firstName", null));
		assertEquals("Last", prefs.getString("lastName", null));
		assertEquals("me@mail.example", prefs.getString("email", null));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void noThanksClosesAndKeepsNothing() {
		DataCaptureScreen screen = fill("A", "B", "c@d.e");
		screen.findViewById(R.id.btn_nothanks).performClick();
		assertTrue(screen.isFinishing());
		assertTrue(OneComAppPrefs.getSingleInstance().getAppPrefs().getAll().isEmpty());
	}

}
