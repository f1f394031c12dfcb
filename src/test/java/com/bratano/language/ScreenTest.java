/*
 * Helpers shared by the Robolectric screen tests: building screens through their full start-up,
 * following the intent a screen sent, clicking buttons, menu items and rows, and saving words
 * straight to the database.
 */
package com.bratano.language;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import java.util.Date;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/** What the screen tests share: starting screens as the app does, and a few saved words. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

	static <T extends Activity> ActivityController<T> controller(Class<T> type, Intent intent) {
		// setup() runs the create, start and resume steps, so the screen is ready for clicks.
		return Robolectric.buildActivity(type, intent).setup();
	}

	static <T extends Activity> T start(Class<T> type) {
		return controller(type, null).get();
	}

	/** Starts the screen that the given one started last, from the intent it sent. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
		// Takes the oldest started intent not yet read, so each call moves on to the next one.
		Intent intent = shadowOf(from).getNextStartedActivity();
		return controller((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).get();
	}

	static String nextScreen(Activity from) {
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	static void menu(Activity screen, int id) {
		shadowOf(screen).clickMenuItem(id);
	}

	static void tapRow(ListView list, int position) {
		// Builds the row's view from the adapter so the list's click listener gets a real view and
		// position.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
	}

	static void markLaunched() {
		RuntimeEnvironment.getApplication().getSharedPreferences("lang", Context.MODE_MULTI_PROCESS)
				.edit().putBoolean("launched", true).commit();
	}

	static Word saveWord(String home, String second, long created) {
		Word word = new Word();
		word.homeLanguage = home;
		word.language2 = second;
		// The date sets the newest-first order on the home screen.
		word.dateCreated = new Date(created);
		word.save();
		return word;
	}

	/** Gives a saved word a category and every other value, and saves it again. */
	static Word fillWord(Word word) {
		// Each call saves a new Animals category.
		Category animals = new Category();
		animals.name = "Animals";
		animals.save();
		word.category = animals;
		word.gender = "Male";
		word.partOfSpeech = "Noun";
		word.detail = "barks";
		word.voice = "/sdcard/dog.3gp";
		word.save();
		return word;
	}
}
