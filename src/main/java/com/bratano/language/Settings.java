/*
 * Edits the three language names kept in the shared "lang" preferences, which label the add form
 * and the detail screen (WordScreensTest checks both). The fields are filled from the preferences
 * on create. Only Save writes them back, together with the launched flag, before finishing; Cancel
 * writes nothing.
 */
package com.bratano.language;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.EditText;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

/**
 * Names of the home language and the two foreign ones, kept in the "lang" preferences as lang1,
 * lang2 and lang3. Saving also stores "launched", so the home screen stops opening this screen.
 */
public class Settings extends SherlockActivity {

	private EditText lang1, lang2, lang3;
	private SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		ActionBar ab = getSupportActionBar();
		ab.setHomeButtonEnabled(true);
		ab.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

		// ScreenTest.markLaunched writes the same file in the same mode, so the tests and this
		// screen share the launched flag.
		prefs = getSharedPreferences("lang", Context.MODE_MULTI_PROCESS);
		lang1 = (EditText) findViewById(R.id.lang1Text);
		lang2 = (EditText) findViewById(R.id.lang2Text);
		lang3 = (EditText) findViewById(R.id.lang3Text);
		// With nothing saved, the home language shows English and both foreign fields start empty.
		lang1.setText(prefs.getString("lang1", "English"));
		lang2.setText(prefs.getString("lang2", ""));
		lang3.setText(prefs.getString("lang3", ""));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Order 5, against Cancel's 0, puts Save after Cancel in the menu.
		menu.add(0, R.id.saveButton, 5, "Save")
				.setIcon(android.R.drawable.ic_menu_save)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT | MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(0, R.id.cancelButton, 0, "Cancel")
				.setIcon(android.R.drawable.ic_menu_close_clear_cancel)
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
		case R.id.saveButton: {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("lang1", lang1.getText().toString());
			editor.putString("lang2", lang2.getText().toString());
			editor.putString("lang3", lang3.getText().toString());
			// Set on every save, even when the names are empty, so the home screen no longer opens
			// Settings by itself.
			editor.putBoolean("launched", true);
			editor.commit();
			finish();
			break;
		}
		case R.id.cancelButton: {
			// Finishes without writing, so the typed names are dropped and launched is not set.
			finish();
			break;
		}
		default: {
			return super.onOptionsItemSelected(item);
		}
		}
		return true;
	}
}
