/*
 * Lists every stored word, or only the results of a search when the launching intent carries a
 * "searchBundle" key, and titles the action bar with how many words are shown. Tapping a word
 * opens Detail with its id under "word". The Search item and Home return to their screens with
 * CLEAR_TOP.
 */
package com.bratano.language;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.util.List;

public class ListWords extends ActionBarListView implements
		AdapterView.OnItemClickListener {
	/**
	 * Size of the list loaded last; it is read once, for the title at the end of onCreate.
	 */
	private Integer itemCount; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);

		ActionBar ab = getSupportActionBar();
		ab.setHomeButtonEnabled(true);
		ab.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		
		// The full list is always loaded first; a search then replaces both the adapter and
		// itemCount, so the title counts the list actually shown, e.g. 3 matches out of 40 words
		// gives "3 Items".
		loadListWords();
		ListView lv = getListView();
		lv.setTextFilterEnabled(true);
		lv.setOnItemClickListener(this);
		Bundle bundle = this.getIntent().getExtras();

		if (bundle != null) {
			if (bundle.containsKey("searchBundle")) {
				loadSearchWords(bundle);
			}
		}
		ab.setTitle(itemCount + " Items");
	}

	private void loadListWords() {
		List<Word> allWords = Word.getAll(this);
		itemCount = allWords.size();
		WordAdapter adapter = new WordAdapter(this, R.layout.listmain,
				allWords);
		setListAdapter(adapter);
	}

	private void loadSearchWords(Bundle searchBundle) {
		// The whole extras bundle, not just the "searchBundle" entry, is handed to Word.getSearch.
		List<Word> searchWords = Word.getSearch(this, searchBundle);
		itemCount = searchWords.size();
		WordAdapter adapter = new WordAdapter(this, R.layout.listmain,
				searchWords);
		setListAdapter(adapter);
	}
	
	  @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu
				.add(0, R.id.searchButton, 0, "Search")
				.setIcon(R.drawable.search)
				.setShowAsAction(
						MenuItem.SHOW_AS_ACTION_WITH_TEXT
								| MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
        case android.R.id.home: {
        	Intent home = new Intent(this, BratanoActivity.class);
        	home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	startActivity(home);
        	break;
        }
        case R.id.searchButton: {
        	Intent i = new Intent(this, Search.class);
        	// If Search is already in the task, CLEAR_TOP finishes this list and anything else
        	// above it and brings that Search back.
        	i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	startActivity(i);
            break;
        }
        default: {
        	return super.onOptionsItemSelected(item);
        }
		}return true;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final Intent detailIntent = new Intent(view.getContext(), Detail.class);

		// getItemAtPosition yields the adapter's Word. Only its database id is passed, and Detail
		// reloads the word from it.
		Word anotherWord = (Word) parent.getItemAtPosition(position);
		Bundle bundle = new Bundle();
		bundle.putLong("word", anotherWord.getId());
		detailIntent.putExtras(bundle);
		startActivity(detailIntent);

	}
}
