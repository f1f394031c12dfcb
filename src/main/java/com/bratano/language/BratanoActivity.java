/*
 * Home screen: lists the ten words Word.getLastTen returns and routes its four buttons to the
 * About, Search, ListWords and AddNew screens, plus a Settings action-bar item. Tapping a listed
 * word opens Detail, passing only that word's id in the "word" extra. HockeySDK update checks are
 * registered once per creation, and crash checks on each resume.
 */
package com.bratano.language;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.util.List;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.UpdateManager;

public class BratanoActivity extends SherlockListActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	// HockeySDK accepts only a 32-digit hex app id: all zeros until the app has its own.
	private String app_id = "00000000000000000000000000000000";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		ActionBar ab = getSupportActionBar();
		ab.setHomeButtonEnabled(true);
		ab.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		final View aboutButton = findViewById(R.id.aboutButton);
		final View searchButton = findViewById(R.id.searchButton);
		final View listAllButton = findViewById(R.id.listAllButton);
		final View addNewButton = findViewById(R.id.addNewButton);

		aboutButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		listAllButton.setOnClickListener(this);
		addNewButton.setOnClickListener(this);
		checkForUpdates();
		ListView lv = getListView();
		lv.setTextFilterEnabled(true);
		lv.setOnItemClickListener(this);
		// While this "lang" file has no "launched" key, every creation of this screen also opens
		// Settings on top of it.
		final SharedPreferences prefs = getSharedPreferences("lang",
				Context.MODE_MULTI_PROCESS);
		Intent i = new Intent(this, Settings.class);
		if (prefs.contains("launched")) {
		} else {
			startActivity(i);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// hasFocus is not checked, so the list is rebuilt on every focus change, including the
		// return from any other screen.
		loadLastTenWords();
	}

	/**
	 * A new WordAdapter is set on each call, so the list always shows whatever Word.getLastTen
	 * returns at that moment.
	 */
	public void loadLastTenWords() {
		List<Word> tenWord = Word.getLastTen(this);
		WordAdapter adapter = new WordAdapter(this, R.layout.listmain,
				tenWord);
		setListAdapter(adapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, R.id.settingsButton, 0, "Settings")
				.setIcon(android.R.drawable.ic_menu_preferences)
				.setShowAsAction(
						MenuItem.SHOW_AS_ACTION_WITH_TEXT
								| MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.settingsButton: {
			Intent i = new Intent(this, Settings.class);
			// With CLEAR_TOP, an existing Settings instance in the task is brought back and the
			// screens above it are finished, rather than a second copy being stacked.
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			break;
		}
		default: {
			return super.onOptionsItemSelected(item);
		}
		}
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		checkForCrashes();
	}
	private void checkForCrashes() {
		CrashManager.register(this, app_id);
	}

	private void checkForUpdates() {
		UpdateManager.register(this, app_id);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addNewButton: {
			startActivity(new Intent(v.getContext(), AddNew.class));
			break;
		}
		case R.id.aboutButton: {
			Intent i = new Intent(v.getContext(), About.class);
			startActivity(i);
			break;
		}
		case R.id.searchButton: {
			Intent i = new Intent(v.getContext(), Search.class);
			startActivity(i);
			break;
		}
		case R.id.listAllButton: {
			startActivity(new Intent(v.getContext(), ListWords.class));
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Callers use this to go home: CLEAR_TOP finishes any activities stacked above an existing
	 * instance of this screen instead of opening a new one.
	 */
	public static Intent createIntent(Context context) {
		Intent i = new Intent(context, BratanoActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return i;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final Intent detailIntent = new Intent(view.getContext(), Detail.class);
		// The adapter item is the Word itself, and Detail reloads it from the id put under "word".
		Word anotherWord = (Word) parent.getItemAtPosition(position);
			Bundle bundle = new Bundle();
			bundle.putLong("word", anotherWord.getId());
			detailIntent.putExtras(bundle);
			startActivity(detailIntent);
	}
}
