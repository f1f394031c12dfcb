/*
 * Tests the home screen's list and buttons, the About screen's links, and that Up returns home
 * from every screen.
 */
package com.bratano.language;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListAdapter;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends ScreenTest {

	@Test
	public void homeListsTheTenNewestAndOpensEachScreen() throws Exception {
		// Eleven words dated 1 to 11 seconds, so the oldest, word1, falls outside the ten shown.
		for (int n = 1; n <= 11; n++) {
			saveWord("word" + n, "x", n * 1000L);
		}
		BratanoActivity home = controller(BratanoActivity.class, null).windowFocusChanged(true).get();
		// The launched flag is not set yet, so the home screen opens Settings first.
		assertEquals(Settings.class.getName(), nextScreen(home));

		ListAdapter rows = home.getListView().getAdapter();
		assertEquals(10, rows.getCount());
		// Newest first: word11 is at the top and word2 is last.
		assertEquals("word11", ((Word) rows.getItem(0)).homeLanguage);
		assertEquals("word2", ((Word) rows.getItem(9)).homeLanguage);
		tapRow(home.getListView(), 0);
		Detail detail = next(home);
		assertEquals("word11", detail.theWord.homeLanguage);

		// Each button is paired by index with the screen it must open.
		int[] buttons = { R.id.addNewButton, R.id.searchButton, R.id.listAllButton, R.id.aboutButton };
		Class<?>[] screens = { AddNew.class, Search.class, ListWords.class, About.class };
		for (int i = 0; i < buttons.length; i++) {
			click(home, buttons[i]);
			assertEquals(screens[i].getName(), nextScreen(home));
		}
		menu(home, R.id.settingsButton);
		assertEquals(Settings.class.getName(), nextScreen(home));

		markLaunched();
		// Once the flag is set, a fresh home screen starts nothing by itself.
		assertNull(shadowOf(start(BratanoActivity.class)).getNextStartedActivity());
	}

	@Test
	public void aboutOpensTheBrowserAndSettings() {
		About about = start(About.class);
		click(about, R.id.websiteButton);
		Intent site = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals(Uri.parse("http://school.example"), site.getData());
		click(about, R.id.twitterButton);
		assertEquals(Uri.parse("http://social.example/sampleschool"),
				shadowOf(about).getNextStartedActivity().getData());
		menu(about, R.id.settingsButton);
		assertEquals(Settings.class.getName(), nextScreen(about));
	}

	@Test
	public void upReturnsHomeFromEveryScreen() {
		markLaunched();
		Intent detail = new Intent().putExtra("word", saveWord("a", "b", 1).getId());
		Class<?>[] screens = { About.class, AddNew.class, CategoryController.class, Description.class,
				Detail.class, Image.class, ListWords.class, Settings.class, Search.class, Record.class };
		for (Class<?> type : screens) {
			// Detail needs a saved word's id in the "word" extra; the other screens start with no
			// intent.
			Activity screen = controller(type.asSubclass(Activity.class), type == Detail.class ? detail : null).get();
			menu(screen, android.R.id.home);
			Intent up = shadowOf(screen).getNextStartedActivity();
			assertEquals(type.getName(), BratanoActivity.class.getName(), up.getComponent().getClassName());
			// Up must clear the back stack down to the home screen rather than add another copy on
			// top.
			assertTrue(type.getName(), (up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		}
	}
}
