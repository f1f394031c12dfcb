/*
 * A SimpleCursorAdapter view binder that writes a cursor's millisecond timestamp column as
 * formatted text into the one view whose id matches mTargetViewId. Every other view is left to the
 * adapter's default binding.
 */
package com.bratano.language;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateViewBinder implements SimpleCursorAdapter.ViewBinder {

	private SimpleDateFormat mFormat;
	private int mTargetViewId; // we only bind for this view
	public DateViewBinder(SimpleDateFormat fmt, int targetViewId) {
		if (fmt!=null) {
			mFormat = fmt;
		} else {
			// A null format falls back to the full weekday name, the abbreviated month followed by
			// a literal period, and the day of month, in English.
			mFormat = new SimpleDateFormat("EEEE, MMM'.' d", Locale.ENGLISH);
		}
		mTargetViewId = targetViewId;
	}
	
	public void setBinding(int from) {
		mTargetViewId = from;
	}
	
	public void setFormat(SimpleDateFormat format) {
		mFormat = format;
	}
	
	@Override
	public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
		Log.w("AEFG", "here");
		if (view.getId()==mTargetViewId) {
			String dateString = getLongFieldAsString(cursor, columnIndex);
			Log.i("DATE", dateString);
			if (!(view instanceof TextView)) {
			throw new IllegalStateException(view.getClass().getName()+
			" is not a view that can be bound by this view binder ("+
			DateViewBinder.class.getSimpleName()+
			")");
			}
			setViewText((TextView)view, dateString);
			return true;
			}
		// Returning false makes SimpleCursorAdapter bind this view itself.
		return false;	
	}
	
	private String getLongFieldAsString(Cursor c, int columnIndex) {
		long dateInMillis = c.getLong(columnIndex);
		// A stored 0 is shown as an empty string instead of the epoch.
		if (dateInMillis == 0)
			return "";
		Date date = new Date(dateInMillis);
		return mFormat.format(date);
	}
	
	private void setViewText(TextView v, String text) {
		v.setText(text);
	}

}
