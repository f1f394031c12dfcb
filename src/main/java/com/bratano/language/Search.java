/*
 * Takes search text and, from the action bar, starts ListWords with it as a string extra; Up goes
 * to the home screen instead.
 */
package com.bratano.language;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

/**
 * Takes the text to look for and hands it to ListWords in the "searchBundle" extra.
 */
public class Search extends SherlockActivity {

	private EditText searchText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		ActionBar ab = getSupportActionBar();
		ab.setHomeButtonEnabled(true);
		ab.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		searchText = (EditText) findViewById(R.id.searchText);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// This item's id, searchButton, is the one onOptionsItemSelected switches on.
		menu.add(0, R.id.searchButton, 0, "Search")
				.setIcon(R.drawable.search)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT | MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home: {
			startActivity(BratanoActivity.createIntent(this));
			break;
		}
		case R.id.searchButton: {
			Intent i = new Intent(this, ListWords.class);
			// Word.getSearch reads a bundle under this same key and matches with LIKE %text%, so
			// "dog" also finds "hotdog".
			i.putExtra("searchBundle", searchText.getText().toString());
			startActivity(i);
			break;
		}
		default: {
			return super.onOptionsItemSelected(item);
		}
		}
		// Only the two handled items reach here; any other id returns the superclass's answer.
		return true;
	}
}
