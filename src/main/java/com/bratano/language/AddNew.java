/*
 * Lets the user create a word, or edit a saved one, in up to three languages, together with a
 * category, gender, part of speech, pronunciation, description and photo. onCreate wires the
 * buttons and builds the spinners and the photo dialog. It then fills the screen from the word
 * whose id comes under the "word" extra, and from any saved instance state. Other screens hand
 * their choices back through shared preference files, which onResume reads and clears, while
 * photos come back through onActivityResult. The pending values live in fields until saveItems
 * copies them into the Word, saves it and clears the screen.
 */
package com.bratano.language;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

public class AddNew extends SherlockActivity implements AdapterView.OnItemSelectedListener,
		View.OnClickListener {

	private Button selectCategoryButton, pronunciationButton, addPhotoButton,
			definitionButton;
	private Button genderButton, partOfSpeechButton;
	private EditText language1Text, language2Text, language3Text;
	private Spinner partOfSpeechSpinner, pickGender;
	private Category selectedCategory;
	private Word newWord = new Word();
	/**
	 * Only a nonzero word id sets this to true; it keeps saveItems from overwriting dateCreated.
	 */
	private Boolean isEditingAWord = false;
	/**
	 * Pending values that saveItems copies into the word; each stays null until picked, and a
	 * non-null value also decides which button shows its coloured icon.
	 */
	private String definition;
	private String pronunciationName, photoName;
	private SharedPreferences pref;
	private AlertDialog dialog;
	/**
	 * Where the camera is told to write. It is kept in a field and in the saved state because the
	 * result arrives later, in onActivityResult, possibly after the activity was recreated.
	 */
	private Uri mImageCaptureUri;
	/**
	 * Request codes that onActivityResult switches on.
	 */
	private static final int PICK_FROM_CAMERA = 1;
	private static final int PICK_FROM_FILE = 2;
	/**
	 * Rows of the photo dialog; the click handler treats index 0 as the camera and any other row
	 * as the file picker.
	 */
	private final String[] items = { "From Camera", "From SD Card" };

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addnew);

		final ActionBar ab = this.getSupportActionBar();
		ab.setHomeButtonEnabled(true);
		ab.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

		/**
		 * Clicking the definition button will lead to Description where the
		 * user can enter a description for the word
		 **/
		definitionButton = (Button) findViewById(R.id.definitionButton);
		selectCategoryButton = (Button) findViewById(R.id.selectCategoryButton);
		partOfSpeechSpinner = (Spinner) findViewById(R.id.partOfSpeechButton);
		pickGender = (Spinner) findViewById(R.id.pickGender);
		partOfSpeechButton = (Button) findViewById(R.id.selectPosButton);
		genderButton = (Button) findViewById(R.id.selectGenderButton);
		pronunciationButton = (Button) findViewById(R.id.pronunciationButton);
		addPhotoButton = (Button) findViewById(R.id.addPhotoButton);
		definitionButton.setOnClickListener(this);
		selectCategoryButton.setOnClickListener(this);
		partOfSpeechButton.setOnClickListener(this);
		genderButton.setOnClickListener(this);
		pronunciationButton.setOnClickListener(this);
		addPhotoButton.setOnClickListener(this);
		// Home language text

		language1Text = (EditText) findViewById(R.id.language1Text);
		// Foreign 1
		language2Text = (EditText) findViewById(R.id.language2Text);
		// Foreign 2
		language3Text = (EditText) findViewById(R.id.language3Text);

		// The spinners need their adapters before hasWordWillSetValuesToScreen sets their
		// selections below.
		setUpSpinners();

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// getLong returns 0 for a missing key, so 0 means a new word; extras without an id
			// keep the Word from the field initializer.
			if (extras.getLong("word") != 0) {
				// If this is an edit the word id comes in under the "word" key
				newWord = Word.load(Word.class, extras.getLong("word"));
				// For every value that exists for this word, it will update the
				// screen from this method
				hasWordWillSetValuesToScreen();
				// Editing an existing word, so save will know that it doesn't
				// need the date set
				isEditingAWord = true;
				ab.setTitle("Edit Word");
			}
		} else {
			newWord = new Word();
			isEditingAWord = false;
		}
		// This runs after the word is loaded, so values restored here replace those taken from the
		// word.
		if (savedInstanceState != null) {
			// Back after a restart, e.g. while the camera ran: what was picked before comes back.
			mImageCaptureUri = savedInstanceState.getParcelable("imageCaptureUri");
			photoName = savedInstanceState.getString("photoName");
			pronunciationName = savedInstanceState.getString("pronunciationName");
			definition = savedInstanceState.getString("definition");
			// The category is saved by id only, with 0 meaning none, and is reloaded from the
			// database.
			if (savedInstanceState.getLong("category") != 0) {
				selectedCategory = Category.load(Category.class,
						savedInstanceState.getLong("category"));
				selectCategoryButton.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.category_purple, 0, 0, 0);
			}
			if (photoName != null)
				changePhotoToSet();
			if (pronunciationName != null)
				pronunciationButton.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.mic_green, 0, 0, 0);
			if (definition != null)
				definitionButton.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.info_pink, 0, 0, 0);
		}
	}

	protected void onResume() {

		super.onResume();
		// The language may have been changed in the settings page so name has to
		// be reset
		pref = getSharedPreferences("lang", Context.MODE_MULTI_PROCESS);

		// The labels fall back to "English" and a single space when the preferences hold no value.
		TextView lang1 = (TextView) findViewById(R.id.textView1);
		lang1.setText(pref.getString("lang1", "English"));

		TextView lang2 = (TextView) findViewById(R.id.textView2);
		lang2.setText(pref.getString("lang2", " "));

		TextView lang3 = (TextView) findViewById(R.id.textView3);
		// Hide the third language when it is set but empty
		if (pref.contains("lang3")) {
			if (pref.getString("lang3", null).length() <= 0) {
				lang3.setVisibility(View.GONE);
				language3Text.setVisibility(View.GONE);
			} else {
				lang3.setText(pref.getString("lang3", " "));
			}
		}
		// Choices made on other screens come back through these preference files, and
		// CategoryController writes currentCategory before it finishes. Each value is cleared
		// after reading so it is applied once. Because onResume follows onCreate, these values
		// override the loaded or restored ones.
		final SharedPreferences catPref = getSharedPreferences("category",
				Context.MODE_MULTI_PROCESS);
		if (catPref.getLong("currentCategory", 0l) != 0) {
			selectedCategory = Category.load(Category.class,
					catPref.getLong("currentCategory", 0l));
			selectCategoryButton.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.category_purple, 0, 0, 0);
			SharedPreferences.Editor editor = catPref.edit();
			editor.clear();
			editor.apply();
			editor.commit();
		}
		final SharedPreferences recordingPreferences = getSharedPreferences(
				"recording", Context.MODE_MULTI_PROCESS);
		// A present recordingPath key becomes the pronunciation and turns the mic icon green.
		if (recordingPreferences.contains("recordingPath")) {
			pronunciationName = recordingPreferences.getString("recordingPath",
					null);
			pronunciationButton.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.mic_green, 0, 0, 0);
			SharedPreferences.Editor editor = recordingPreferences.edit();
			editor.clear();
			editor.apply();
			editor.commit();

		}
		final SharedPreferences descriptionPref = getSharedPreferences(
				"description", Context.MODE_MULTI_PROCESS);
		// A description left in these preferences replaces the pending definition and turns its
		// icon pink.
		if (descriptionPref.contains("description")) {
			definition = descriptionPref.getString("description", null);
			definitionButton.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.info_pink, 0, 0, 0);
			SharedPreferences.Editor editor = descriptionPref.edit();
			editor.clear();
			editor.apply();
			editor.commit();
		}
	}

	// Spinner items come from the gender_items and pos array resources
	private void setUpSpinners() {
		final ArrayAdapter<CharSequence> genderAdapter = ArrayAdapter
				.createFromResource(this, R.array.gender_items,
						android.R.layout.simple_spinner_item);
		genderAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		pickGender.setAdapter(genderAdapter);
		// The spinner stays invisible; the gender button opens it with performClick in onClick.
		pickGender.setVisibility(View.INVISIBLE);
		pickGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(final AdapterView<?> adapterView,
					final View view, final int position, final long id) {
				// An empty entry shows the plain icon, and any other entry shows the coloured one.
				if (adapterView.getSelectedItem().toString().equals("")) {
					genderButton.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.gender, 0, 0, 0);
				} else {
					genderButton.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.gender_red, 0, 0, 0);
				}
			}

			public void onNothingSelected(final AdapterView<?> arg0) {
			}
		});
		final ArrayAdapter<CharSequence> posAdapter = ArrayAdapter
				.createFromResource(this, R.array.pos,
						android.R.layout.simple_spinner_dropdown_item);
		posAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		partOfSpeechSpinner.setAdapter(posAdapter);
		// Like the gender spinner, this one is hidden and opened by its button.
		partOfSpeechSpinner.setVisibility(View.INVISIBLE);
		partOfSpeechSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(final AdapterView<?> adapterView,
					final View view, final int position, final long id) {
				if (adapterView.getSelectedItem().toString().equals("")) {
					partOfSpeechButton.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.part_of_speach, 0, 0, 0);
				} else {
					partOfSpeechButton.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.part_of_speach_blue, 0, 0, 0);
				}
			}

			public void onNothingSelected(final AdapterView<?> arg0) {
			}

		});

		
		
		// The photo-source dialog is built once here and shown from onClick.
		final ArrayAdapter<String> cameraAdapter = new ArrayAdapter<String>(
				this, android.R.layout.select_dialog_item, items);

		final AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle("Select Image");
		builder.setAdapter(cameraAdapter, new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int item) {
				if (item == 0) {
					final Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);

					// The file name carries the current time in milliseconds, e.g.
					// tmp_image_1700000000000.jpg, so each capture gets its own file in the
					// external storage root.
					final File file = new File(Environment
							.getExternalStorageDirectory(), "tmp_image_"
							+ String.valueOf(System.currentTimeMillis())
							+ ".jpg");
					mImageCaptureUri = Uri.fromFile(file);

					// If starting the camera throws, the stack trace is printed and the dialog
					// still closes.
					try {
						intent.putExtra(MediaStore.EXTRA_OUTPUT,
								mImageCaptureUri);

						intent.putExtra("android.intent.extra.screenOrientation",
								ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						intent.putExtra("return-data", true);
						startActivityForResult(intent, PICK_FROM_CAMERA);
					} catch (final Exception e) {

						e.printStackTrace();
					}

					dialog.cancel();
				} else {

					// Any other row asks for any image type through a chooser; its result arrives
					// with PICK_FROM_FILE.
					final Intent intent = new Intent();

					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);

					startActivityForResult(Intent.createChooser(intent,
							"Complete action using"), PICK_FROM_FILE);
				}
			}
		});

		dialog = builder.create();
	}

	/**
	 * Maps the values of the loaded word to the Views.
	 */
	private void hasWordWillSetValuesToScreen() {
		language1Text.setText(newWord.homeLanguage);
		language2Text.setText(newWord.language2);
		language3Text.setText(newWord.language3);
		if (newWord.category != null) {
			selectedCategory = newWord.category;
			selectCategoryButton.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.category_purple, 0, 0, 0);
		}
		if (newWord.voice != null) {
			pronunciationName = newWord.voice;
			pronunciationButton.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.mic_green, 0, 0, 0);
		}
		if (newWord.image != null) {
			addPhotoButton.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.camera_orange, 0, 0, 0);
			photoName = newWord.image;
		}
		// For each spinner, the selection goes to the index whose text equals the stored value.
		// With no match the spinner keeps its current entry, and with repeated entries the last
		// match wins.
		final Resources r = getResources();
		if (newWord.partOfSpeech != null) {
			// This pulls all of the strings from the
			// part of Speech menu and checks which one corresponds with the
			// request
			final String[] pos = r.getStringArray(R.array.pos);
			for (int i = 0; i < pos.length; ++i) {
				if (pos[i].equals(newWord.partOfSpeech))
					partOfSpeechSpinner.setSelection(i);
			}
		}
		if (newWord.gender != null) {
			// Same as above except this is with the gender_items
			final String[] gender = r.getStringArray(R.array.gender_items);
			for (int i = 0; i < gender.length; ++i) {
				if (gender[i].equals(newWord.gender))
					pickGender.setSelection(i);
			}
		}
		if (newWord.detail != null) {
			definition = newWord.detail;
			definitionButton.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.info_pink, 0, 0, 0);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// The order arguments 0, 5 and 10 place Cancel first, then Save, then Search.
		menu.add(0, R.id.searchButton, 10, "Search")
				.setIcon(R.drawable.search)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM
						| MenuItem.SHOW_AS_ACTION_WITH_TEXT);

		menu.add(0, R.id.saveButton, 5, "Save")
				.setIcon(android.R.drawable.ic_menu_save)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM
						| MenuItem.SHOW_AS_ACTION_WITH_TEXT);

		menu
				.add(0, R.id.cancelButton, 0, "Cancel")
				.setIcon(android.R.drawable.ic_menu_close_clear_cancel)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM
						| MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean returnValue = true;

		switch (item.getItemId()) {
		case android.R.id.home:
			final Intent homeI = new Intent(this, BratanoActivity.class);
			homeI.addFlags((Intent.FLAG_ACTIVITY_CLEAR_TOP));
			startActivity(homeI);
			break;
		// saveItems also clears the screen; after that the user is sent back to the home screen.
		case R.id.saveButton:
			saveItems();
			
			final Intent i = new Intent(this, BratanoActivity.class);
			i.addFlags((Intent.FLAG_ACTIVITY_CLEAR_TOP));
			startActivity(i);
			
			break;
		// Cancel drops the entered values and closes this screen without saving.
		case R.id.cancelButton:
			cleanScreen();
			finish();
			break;
		case R.id.searchButton:
			final Intent h = new Intent(this, Search.class);
			h.addFlags((Intent.FLAG_ACTIVITY_CLEAR_TOP));
			startActivity(h);
			break;
		default:
			returnValue = super.onOptionsItemSelected(item);
			break;
		}
		return returnValue;
	}

	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.definitionButton:
			final Intent d = new Intent(this, Description.class);
			// An existing description is passed under the "description" key so it can be edited;
			// onResume picks up a new value from the description preferences.
			if (definition != null) {
				final Bundle b = new Bundle();
				b.putString("description", definition);
				d.putExtras(b);
			}
			startActivity(d);
			break;
		case R.id.selectCategoryButton:
			// The chosen category comes back through the category preferences read in onResume.
			startActivity(new Intent(v.getContext(), CategoryController.class));
			break;
		case R.id.selectGenderButton:
			pickGender.performClick();
			break;
		case R.id.selectPosButton:
			partOfSpeechSpinner.performClick();
			break;
		case R.id.pronunciationButton:
			startActivity(new Intent(v.getContext(), Record.class));
			break;
		case R.id.addPhotoButton:
			dialog.show();
		default:
			break;
		}
	}

	/**
	 * All of the components needed to save the new word are in the current work
	 * as private variables so they can be saved and cleared pretty easily.
	 */
	public void saveItems() {
		// The creation date is set only for new words, so edits keep their original date.
		if (!isEditingAWord) {
			newWord.dateCreated = new Date();
		}
		newWord.homeLanguage = language1Text.getText().toString();
		newWord.language2 = language2Text.getText().toString();
		newWord.language3 = language3Text.getText().toString();
		newWord.detail = definition;
		// The spinner entries "Gender" and "Part Of Speech" are stored as empty strings, and any
		// other entry is stored as its text.
		if (pickGender.getSelectedItem().toString().equals("Gender")) {
			newWord.gender = "";
		} else {
			newWord.gender = pickGender.getSelectedItem().toString();
		}
		if (partOfSpeechSpinner.getSelectedItem().toString()
				.equals("Part Of Speech")) {
			newWord.partOfSpeech = "";
		} else {
			newWord.partOfSpeech = partOfSpeechSpinner.getSelectedItem()
					.toString();
		}
		newWord.category = selectedCategory;
		// A null photoName leaves an image the word already had, whereas the voice is always
		// overwritten, even with null.
		if (photoName != null)
			newWord.image = photoName;
		newWord.voice = pronunciationName;
		// save has to run before cleanScreen, which replaces newWord with a fresh Word.
		newWord.save();
		cleanScreen();

	}

	/**
	 * Resets the text fields, spinners, description and photo and starts a new Word;
	 * selectedCategory and pronunciationName keep their values.
	 */
	public void cleanScreen() {
		language1Text.setText(null);
		language2Text.setText(null);
		language3Text.setText(null);
		partOfSpeechSpinner.setSelection(0);
		pickGender.setSelection(0);
		definition = null;
		newWord = new Word();
		photoName = null;
		unsetPhotoImage();
	}

	public void changePhotoToSet() {
		addPhotoButton.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.camera_orange, 0, 0, 0);
	}

	public void unsetPhotoImage() {
		addPhotoButton.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.camera, 0, 0, 0);
	}

	/**
	 * Shows the selected entry's text as a long toast.
	 */
	public void onItemSelected(final AdapterView<?> adapterView,
			final View view, final int position, final long id) {
		Toast.makeText(getApplicationContext(),
				adapterView.getSelectedItem().toString(), Toast.LENGTH_LONG)
				.show();
	}

	public void onNothingSelected(final AdapterView<?> parent) {
		Toast.makeText(getApplicationContext(), parent.getSelectedItem()
				.toString(), Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {

		// A cancelled or failed pick changes nothing.
		if (resultCode != RESULT_OK) {
			return;
		}

		final Bitmap bitmap;

		switch (requestCode) {
		// A gallery URI is resolved to a file path through MediaStore. When that gives nothing,
		// the URI's own path is tried, and with no path at all the bitmap stays null.
		case PICK_FROM_FILE:
			mImageCaptureUri = data.getData();

			String path = getRealPathFromURI(mImageCaptureUri);
			// from
			// Gallery

			if (path == null) {
				path = mImageCaptureUri.getPath();
				// from
				// File
				// manager
			}

			if (path != null) {
				bitmap = BitmapFactory.decodeFile(path);
			} else
				bitmap = null;

			break;
		case PICK_FROM_CAMERA:
		// Camera results, and any other request code, decode the file the camera was told to write
		// to, whose URI was kept in mImageCaptureUri.
		default:
			bitmap = BitmapFactory.decodeFile(mImageCaptureUri.getPath());
			break;
		}

		// The picked image is re-encoded as JPEG at quality 70 into a timestamped copy, e.g.
		// ".../com.bratano.language/files/image1700000000000.jpg". On any exception the user is
		// told, and the earlier photo and the photo icon stay unchanged.
		final String previousPhotoName = photoName;
		photoName = Environment.getExternalStorageDirectory().getAbsolutePath();

		photoName += "/com.bratano.language/files/image"
				+ System.currentTimeMillis() + ".jpg";
		try {
			// mkdirs creates the files directory on first use.
			new File(photoName).getParentFile().mkdirs();
			final FileOutputStream fos = new FileOutputStream(photoName);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
			} finally {
				fos.close();
			}
			fos.flush();
			changePhotoToSet();
			Toast.makeText(getApplicationContext(), photoName,
					Toast.LENGTH_LONG).show();
		} catch (final Exception e) {
			Log.e("OH", " " + e.getMessage());
			photoName = previousPhotoName;
			Toast.makeText(getApplicationContext(), "The photo could not be saved",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Returns null when the query yields no cursor, no row or no DATA column. Otherwise the value
	 * comes from the first row only.
	 */
	public String getRealPathFromURI(final Uri contentUri) {
		final String[] proj = { MediaStore.Images.Media.DATA };
		// managedQuery ties the cursor to this activity's lifecycle, so it is not closed here.
		final Cursor cursor = managedQuery(contentUri, proj, null, null, null);
		String s = null;
		if (cursor != null) {
			final int column_index = cursor
					.getColumnIndex(MediaStore.Images.Media.DATA);
			if (column_index >= 0 && cursor.moveToFirst())
				s = cursor.getString(column_index);
			return s;
		}
		return s;
	}

	@Override
	protected void onSaveInstanceState(final Bundle icicle) {
		super.onSaveInstanceState(icicle);
		icicle.putLong("param", 23);
		// These are the keys onCreate reads back. The category is stored as its id and left out
		// when none is chosen, which onCreate then reads as 0.
		icicle.putParcelable("imageCaptureUri", mImageCaptureUri);
		icicle.putString("photoName", photoName);
		icicle.putString("pronunciationName", pronunciationName);
		icicle.putString("definition", definition);
		if (selectedCategory != null)
			icicle.putLong("category", selectedCategory.getId());

	}

}
