/*
 * Robolectric tests of the add-word form, which each test opens from the home screen's Add New
 * button. They check that Save stores a word with its date and with the values handed back by the
 * category, description, recording and photo screens. They also check that Cancel stores nothing
 * and that editing an existing word keeps every value that was not changed. The picker screens
 * hand their values back through shared state, so most tests pause and resume the form before
 * pressing Save.
 */
package com.bratano.language;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddNewTest extends ScreenTest {
	private ActivityController<AddNew> form;
	private AddNew add;

	@Before
	public void openTheForm() throws Exception {
		// Without the launched flag the home screen would start Settings first, and that intent
		// would be read here instead of the form's.
		markLaunched();
		BratanoActivity home = start(BratanoActivity.class);
		click(home, R.id.addNewButton);
		Intent intent = shadowOf(home).getNextStartedActivity();
		// The form is built from the exact intent the home screen sent, so it sees the same
		// extras.
		form = controller(AddNew.class, intent);
		add = form.get();
	}

	private static void writeImage(File file) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A small valid PNG, so the form's image code has real pixels to decode and copy.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	/** Back on the form after a picker screen closed, then Save. */
	private Word resumeAndSave() {
		form.pause().resume();
		menu(add, R.id.saveButton);
		List<Word> words = Word.getAll(add);
		// Exactly one row is expected: Save must add a single word, and the table starts empty in
		// each test.
		assertEquals(1, words.size());
		return words.get(0);
	}

	@Test
	public void saveStoresTheWordWithItsDateAndReturnsHome() {
		type(add, R.id.language1Text, "dog");
		type(add, R.id.language2Text, "Hund");
		((Spinner) add.findViewById(R.id.pickGender)).setSelection(1);
		Word word = resumeAndSave();
		assertEquals(BratanoActivity.class.getName(), nextScreen(add));
		assertEquals("dog", word.homeLanguage);
		assertEquals("Hund", word.language2);
		// Gender spinner position 1, selected above, is stored as "Male".
		assertEquals("Male", word.gender);
		// A part of speech that was never chosen is stored as an empty string, not null.
		assertEquals("", word.partOfSpeech);
		// The date is set at save time, so it falls within a minute of now.
		assertTrue(System.currentTimeMillis() - word.dateCreated.getTime() < 60000);
		assertEquals("", ((EditText) add.findViewById(R.id.language1Text)).getText().toString());

		menu(add, R.id.searchButton);
		assertEquals(Search.class.getName(), nextScreen(add));
	}

	@Test
	public void cancelClearsAndClosesWithoutSaving() {
		type(add, R.id.language1Text, "dog");
		// After Cancel, the typed text must be gone and no row written.
		menu(add, R.id.cancelButton);
		assertTrue(add.isFinishing());
		assertEquals("", ((EditText) add.findViewById(R.id.language1Text)).getText().toString());
		assertTrue(Word.getAll(add).isEmpty());
	}

	@Test
	public void editKeepsTheDateAndEveryUnchangedValue() throws Exception {
		// A fully filled word dated at 5000 ms, so a fresh date from Save would show in the check
		// below.
		Word saved = fillWord(saveWord("dog", "Hund", 5000));

		// Detail takes the word's id in the "word" extra; its Edit item then opens the form filled
		// from that word.
		Detail detail = controller(Detail.class, new Intent().putExtra("word", saved.getId())).get();
		menu(detail, R.id.editButton);
		AddNew edit = next(detail);
		assertEquals("dog", ((EditText) edit.findViewById(R.id.language1Text)).getText().toString());
		menu(edit, R.id.saveButton);

		Word word = Word.load(Word.class, saved.getId());
		// Still one row: the edit updates the word in place.
		assertEquals(1, Word.getAll(edit).size());
		// The original date survives the edit instead of being reset to now.
		assertEquals(new Date(5000), word.dateCreated);
		assertEquals(saved.category.getId(), word.category.getId());
		assertEquals("Male", word.gender);
		assertEquals("Noun", word.partOfSpeech);
		assertEquals("barks", word.detail);
		assertEquals("/sdcard/dog.3gp", word.voice);
	}

	@Test
	public void aPickedCategoryIsSavedWithTheWord() throws Exception {
		click(add, R.id.selectCategoryButton);
		CategoryController categories = next(add);
		ListView list = categories.getListView();
		click(categories, R.id.addNewButton);
		// Pressing Add while the name field is empty adds no category.
		assertEquals(0, list.getAdapter().getCount());
		type(categories, R.id.editText1, "Animals");
		click(categories, R.id.addNewButton);
		assertEquals("Animals", list.getAdapter().getItem(0).toString());
		// Tapping a row picks that category and closes the category screen.
		tapRow(list, 0);
		assertTrue(categories.isFinishing());
		assertEquals("Animals", resumeAndSave().category.name);
	}

	@Test
	public void descriptionSaveHandsTheTextBackAndCancelDoesNot() throws Exception {
		click(add, R.id.definitionButton);
		Description cancelled = next(add);
		// Text typed before Cancel must not reach the word; only the text from the later Save
		// does.
		type(cancelled, R.id.textView1, "dropped");
		menu(cancelled, R.id.cancelButton);
		assertTrue(cancelled.isFinishing());
		form.pause().resume();
		click(add, R.id.definitionButton);
		Description description = next(add);
		type(description, R.id.textView1, "a pet");
		menu(description, R.id.saveButton);
		assertTrue(description.isFinishing());
		assertEquals("a pet", resumeAndSave().detail);
	}

	@Test
	public void aRecordingIsHandedBackAndSaved() throws Exception {
		click(add, R.id.pronunciationButton);
		Record record = next(add);
		// The first tap starts recording, and the second stops it and closes Record.
		click(record, R.id.recordButton);
		click(record, R.id.recordButton);
		assertTrue(record.isFinishing());
		// The path Record committed under recordingPath in the "recording" preferences.
		String path = add.getSharedPreferences("recording", Context.MODE_MULTI_PROCESS)
				.getString("recordingPath", null);
		assertTrue(path, path.startsWith(new File(Environment.getExternalStorageDirectory(),
				"com.bratano.language/files").getPath()));
		assertEquals(path, resumeAndSave().voice);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aPickedPhotoIsCopiedAndACancelledPickChangesNothing() throws Exception {
		File picked = File.createTempFile("picked", ".png");
		writeImage(picked);
		click(add, R.id.addPhotoButton);
		// Item 1 of the photo dialog is the gallery pick; item 0, used in a later test, is the
		// camera.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		Intent pick = shadowOf(add).getNextStartedActivity();
		shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		// The latest toast carries the copied file's path, which is the path Save stores.
		String copy = ShadowToast.getTextOfLatestToast();
		// A cancelled result for the same request must not clear the earlier pick.
		shadowOf(add).receiveResult(pick, Activity.RESULT_CANCELED, null);
		Word word = resumeAndSave();
		assertEquals(copy, word.image);
		// The stored copy is a non-empty JPEG file, even though a PNG was picked.
		assertTrue(copy, copy.endsWith(".jpg") && new File(copy).length() > 0);
	}

	@Test
	public void extrasWithoutAWordIdStillSaveANewWord() {
		// Extras with a category but no word id must still produce a new word, not an edit.
		form = controller(AddNew.class, new Intent().putExtra("category", 1L));
		add = form.get();
		type(add, R.id.language1Text, "dog");
		assertEquals("dog", resumeAndSave().homeLanguage);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aCameraPhotoAndAPickedDescriptionOutliveARestart() throws Exception {
		click(add, R.id.definitionButton);
		Description description = next(add);
		type(description, R.id.textView1, "a pet");
		menu(description, R.id.saveButton);
		form.pause().resume();
		click(add, R.id.addPhotoButton);
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		Intent camera = shadowOf(add).getNextStartedActivity();
		// Writes the photo to the EXTRA_OUTPUT location the camera intent asked for, as a camera
		// app would.
		writeImage(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		// Recreating the form discards its views; the description and the pending camera file must
		// both survive it.
		form.recreate();
		add = form.get();
		// Request code 1 is the camera's; its result carries no data because the photo is already
		// in the file.
		add.onActivityResult(1, Activity.RESULT_OK, null);
		Word word = resumeAndSave();
		assertEquals("a pet", word.detail);
		assertTrue(word.image, new File(word.image).length() > 0);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aPickWithNoFilePathKeepsTheWordWithoutAPhoto() {
		// The media provider has no row for this item, and the other provider has no DATA column.
		Uri noRow = Uri.parse("content://media/external/images/media/7");
		Uri noDataColumn = Uri.parse("content://com.example.files/pictures/7");
		RoboCursor cursor = new RoboCursor();
		cursor.setColumnNames(Arrays.asList("_id"));
		cursor.setResults(new Object[][] { { 7L } });
		shadowOf(add.getContentResolver()).setCursor(noDataColumn, cursor);
		for (Uri picked : Arrays.asList(noRow, noDataColumn)) {
			// Request code 2 is the gallery pick; both results must be ignored without an
			// exception.
			add.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(picked));
		}
		// No file path could be found for either pick, so the word is saved with no image.
		assertNull(resumeAndSave().image);
	}
}
