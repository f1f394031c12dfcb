package com.bratano.language;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.util.List;

/**
 * Lists the saved categories. Tapping one hands its id back to the calling screen through the
 * "category" preferences, then closes this screen.
 */
public class CategoryController extends ActionBarListView implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private EditText categoryText; // Used for the newCategoryText

	/**
	 * Called when the activity is first created. refreshTable() will load the
	 * list of saved categories.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category);
		ActionBar ab = this.getSupportActionBar();
		ab.setHomeButtonEnabled(true);
		ab.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		refreshTable();
		final View addNewButton = findViewById(R.id.addNewButton);
		addNewButton.setOnClickListener(this);
		final ListView lv = getListView();
		lv.setTextFilterEnabled(true);
		lv.setOnItemClickListener(this);

	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean returnValue = true;

		switch (item.getItemId()) {
		// Go back home intent
		case android.R.id.home:
			final Intent home = new Intent(this, BratanoActivity.class);
			home.addFlags((Intent.FLAG_ACTIVITY_CLEAR_TOP));
			startActivity(home);
			break;
		case R.id.cancelButton:
			finish();
			break;
		default:
			returnValue = super.onOptionsItemSelected(item);
			break;
		}
		return returnValue;
	}

	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.addNewButton:
			// The list is rebuilt after every add attempt, including ones that saved nothing.
			addCategory();
			refreshTable();
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		menu
				.add(0, R.id.cancelButton, 0, "Cancel")
				.setIcon(android.R.drawable.ic_menu_close_clear_cancel)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM
						| MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		return true;
	}

	/**
	 * Saves a new category from the text field. Will only add it if the text
	 * is not empty.
	 */
	private void addCategory() {
		categoryText = (EditText) findViewById(R.id.editText1);
		// Only the length is checked, so empty text is skipped but whitespace-only names are
		// saved.
		if (categoryText.getText().toString().length() != 0) {

			Category category = new Category();
			category.name = categoryText.getText().toString();
			category.save();
			categoryText.setText(null);
		}
	}

	/**
	 * Reloads all of the categories into the list.
	 */
	private void refreshTable() {

		listLoadCategories();
	}

	private void listLoadCategories() {
		List<Category> allCat = Category.getAll(this);
		CategoryAdapter adapter = new CategoryAdapter(this,
				R.layout.categorylist, allCat);
		setListAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter is built from Category.getAll, so every item in it is a Category.
		Category thisCategory = (Category) parent.getItemAtPosition(position);
		// need a persistent Id for the Category button as it goes back to the
		// previous screen
		final SharedPreferences sp = getSharedPreferences("category",
				Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = sp.edit();
		// AddNew.onResume reads "currentCategory" and then clears it. The id is written before
		// finish so it is already there when that screen resumes.
		editor.putLong("currentCategory", thisCategory.getId());
		editor.apply();
		editor.commit();

		finish();
	}
}
