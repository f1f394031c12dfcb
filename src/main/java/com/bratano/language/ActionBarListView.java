package com.bratano.language;

import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.MenuItem;

/**
 * Shared base for the activities that are ListViews so they don't each need to
 * do onOptionsItemSelected to go back to the home screen.
 */
public abstract class ActionBarListView extends SherlockListActivity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Only the home item is handled here. Every other item goes to the superclass, so subclasses
	 * can add their own items by overriding and calling super.
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean returnValue = true;

		switch (item.getItemId()) {
		// Go back home intent
		case android.R.id.home:
			final Intent intent = new Intent(this, BratanoActivity.class);
			intent.addFlags((Intent.FLAG_ACTIVITY_CLEAR_TOP));
			startActivity(intent);
			break;
		default:
			returnValue = super.onOptionsItemSelected(item);
			break;
		}
		return returnValue;
	}
}
