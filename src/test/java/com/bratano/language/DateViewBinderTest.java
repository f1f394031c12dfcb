/*
 * Checks DateViewBinder on a one-column cursor of creation times: only a TextView whose id matches
 * the one given to the constructor is bound, and a time of 0 shows as blank.
 */
package com.bratano.language;

import android.database.MatrixCursor;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DateViewBinderTest {

	@Test
	public void bindsOnlyTheTargetViewAndShowsNoDateAsBlank() {
		MatrixCursor cursor = new MatrixCursor(new String[] { Constants.DATE_CREATED });
		cursor.addRow(new Object[] { new GregorianCalendar(2024, Calendar.JANUARY, 5, 12, 0).getTimeInMillis() });
		// A time of 0 stands for a word with no date; the second row tests it.
		cursor.addRow(new Object[] { 0L });
		cursor.moveToFirst();
		// Built with id 7, so a view with id 8 is left to the adapter's default binding, which the
		// binder signals by returning false.
		DateViewBinder binder = new DateViewBinder(null, 7);
		TextView target = new TextView(RuntimeEnvironment.getApplication());
		target.setId(7);
		TextView other = new TextView(RuntimeEnvironment.getApplication());
		other.setId(8);

		assertTrue(binder.setViewValue(target, cursor, 0));
		// 5 January 2024 at noon formats as the day's name, then the abbreviated month with a dot,
		// then the day.
		assertEquals("Friday, Jan. 5", target.getText().toString());
		assertFalse(binder.setViewValue(other, cursor, 0));
		assertEquals("", other.getText().toString());
		cursor.moveToNext();
		binder.setViewValue(target, cursor, 0);
		assertEquals("", target.getText().toString());

		ImageView notText = new ImageView(RuntimeEnvironment.getApplication());
		notText.setId(7);
		// A view that has the target id but is not a TextView must raise IllegalStateException.
		try {
			binder.setViewValue(notText, cursor, 0);
			throw new AssertionError("an ImageView was bound");
		} catch (IllegalStateException expected) {
		}
	}
}
