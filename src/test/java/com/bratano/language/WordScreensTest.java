/*
 * Tests the screens that show saved words: the Settings names that label the form and the detail
 * screen, the full list, search, detail with delete, and the full-screen photo. Each test starts
 * with three words, dog, cat and hotdog, saved a second apart. The launched flag is also set, so
 * the home screen does not open Settings.
 */
package com.bratano.language;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WordScreensTest extends ScreenTest {
	private Word dog;

	@Before
	public void saveWords() {
		markLaunched();
		// Both dog and hotdog contain "dog", which the search test relies on.
		dog = saveWord("dog", "Hund", 1000);
		saveWord("cat", "Katze", 2000);
		saveWord("hotdog", "Wurst", 3000);
	}

	private static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private Detail detail(Word word) {
		return controller(Detail.class, new Intent().putExtra("word", word.getId())).get();
	}

	@Test
	public void settingsNamesLabelTheFormAndDetail() throws Exception {
		Settings settings = start(Settings.class);
		// No names are saved yet, so the home language shows its default.
		assertEquals("English", text(settings, R.id.lang1Text));
		((EditText) settings.findViewById(R.id.lang2Text)).setText("German");
		menu(settings, R.id.saveButton);
		assertTrue(settings.isFinishing());
		assertTrue(settings.getSharedPreferences("lang", Context.MODE_MULTI_PROCESS).contains("launched"));

		AddNew add = start(AddNew.class);
		// The form labels its second field with the saved name.
		assertEquals("German", text(add, R.id.textView2));
		// The third language is empty, so its field is hidden.
		assertEquals(View.GONE, add.findViewById(R.id.language3Text).getVisibility());
		Detail detail = detail(dog);
		// Detail prefixes each text with its language's name.
		assertEquals("English: dog", text(detail, R.id.textView1));
		assertEquals("German: Hund", text(detail, R.id.textView2));
		// With no third language, the third line is hidden too.
		assertEquals(View.GONE, detail.findViewById(R.id.textView3).getVisibility());
	}

	@Test
	public void listAllCountsEveryWordAndOpensDetail() throws Exception {
		ListWords list = start(ListWords.class);
		// The title counts the listed words.
		assertEquals("3 Items", list.getSupportActionBar().getTitle());
		// Row 2 is hotdog, the third word saved.
		tapRow(list.getListView(), 2);
		Detail detail = next(list);
		assertEquals("hotdog", detail.theWord.homeLanguage);
		menu(list, R.id.searchButton);
		assertEquals(Search.class.getName(), nextScreen(list));
	}

	@Test
	public void searchListsOnlyTheMatchingWords() throws Exception {
		Search search = start(Search.class);
		((EditText) search.findViewById(R.id.searchText)).setText("dog");
		menu(search, R.id.searchButton);
		ListWords found = next(search);
		// Matches dog and hotdog, but not cat.
		assertEquals("2 Items", found.getSupportActionBar().getTitle());
		// The first row shows the word's toString, with no third part because language3 is empty.
		assertEquals("dog - Hund", found.getListView().getAdapter().getItem(0).toString());

		Bundle foreign = new Bundle();
		// Text found only in the second language still matches, and the word is returned only
		// once.
		foreign.putString("searchBundle", "atz");
		assertEquals("cat", Word.getSearch(found, foreign).get(0).homeLanguage);
		assertEquals(1, Word.getSearch(found, foreign).size());
	}

	@Test
	public void detailShowsTheWordAndDeletesItOnlyAfterYes() {
		fillWord(dog);
		Detail detail = detail(dog);
		assertEquals("Category: Animals", text(detail, R.id.categoryName));
		assertEquals("Noun", text(detail, R.id.pos_name));
		assertEquals("Male", text(detail, R.id.genderName));
		assertEquals("barks", text(detail, R.id.detailViewOnDetail));
		// The word has a voice path, so the sound button gets a listener; with no image, the photo
		// button gets none.
		assertTrue(detail.findViewById(R.id.imageButton1).hasOnClickListeners());
		assertFalse(detail.findViewById(R.id.photoButton).hasOnClickListeners());

		click(detail, R.id.deleteButton);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling the main looper lets the dialog's click finish before the count is checked.
		shadowOf(Looper.getMainLooper()).idle();
		// Answering No keeps all three words.
		assertEquals(3, Word.getAll(detail).size());
		click(detail, R.id.deleteButton);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(detail.isFinishing());
		// Answering Yes deletes the row and closes Detail.
		assertNull(Word.load(Word.class, dog.getId()));
		assertEquals(2, Word.getAll(detail).size());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void thePhotoOpensUprightFullScreen() throws Exception {
		File photo = File.createTempFile("photo", ".jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		ExifInterface exif = new ExifInterface(photo.getPath());
		// EXIF marks the 40x20 picture as rotated by 90 degrees.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		dog.image = photo.getPath();
		dog.save();

		Detail detail = detail(dog);
		click(detail, R.id.photoButton);
		Image image = next(detail);
		Bitmap shown = ((BitmapDrawable) ((ImageView) image.findViewById(R.id.imageView1)).getDrawable()).getBitmap();
		// Shown upright, so the width and height swap to 20x40.
		assertEquals(20, shown.getWidth());
		assertEquals(40, shown.getHeight());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aPhotoFileThatCannotBeReadStillOpensTheDetail() throws Exception {
		// An empty file cannot be decoded, yet the photo button still gets its listener.
		dog.image = File.createTempFile("empty", ".jpg").getPath();
		dog.save();
		assertTrue(detail(dog).findViewById(R.id.photoButton).hasOnClickListeners());
	}
}
