/*
 * Shows the about screen, whose two buttons open web pages through ACTION_VIEW intents, and whose
 * action bar leads back home or on to Settings.
 */
package com.bratano.language;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

public class About extends SherlockActivity implements View.OnClickListener {
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		// Enabling the home button makes a tap on the app icon arrive in onOptionsItemSelected as
		// android.R.id.home.
		final ActionBar ab = this.getSupportActionBar();
		ab.setHomeButtonEnabled(true);
		ab.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		/** Find the handler for the buttons once the view is loaded **/
		View websiteButton = findViewById(R.id.websiteButton);
		View twitterButton = findViewById(R.id.twitterButton);
		websiteButton.setOnClickListener(this);
		twitterButton.setOnClickListener(this);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The Settings item gets R.id.settingsButton so onOptionsItemSelected can tell it apart;
		// returning true lets the menu be shown.
		menu
				.add(0, R.id.settingsButton, 0, "Settings")
				.setIcon(android.R.drawable.ic_menu_preferences)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM
						| MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// true marks the item as handled; only ids not matched below are passed on to the
		// superclass.
		boolean returnValue = true;
		switch (item.getItemId()) {
		// CLEAR_TOP returns to an existing BratanoActivity in the task and drops the screens above
		// it, rather than stacking a new copy.
		case android.R.id.home:
			Intent home = new Intent(this, BratanoActivity.class);
			home.addFlags((Intent.FLAG_ACTIVITY_CLEAR_TOP));
			startActivity(home);
			break;
		case R.id.settingsButton:
			final Intent i = new Intent(this, Settings.class);
			i.addFlags((Intent.FLAG_ACTIVITY_CLEAR_TOP));
			startActivity(i);
			break;
		default:
			returnValue = super.onOptionsItemSelected(item);
			break;
		}
		return returnValue;
	}

	public void onClick(View v) {
		// Dispatch by view id: each button hands a fixed page address to whichever app handles
		// ACTION_VIEW, usually the browser, and any other id does nothing.
		switch (v.getId()) {
		case R.id.twitterButton:
			Uri uriUrl = Uri.parse("http://social.example/sampleschool");
			Intent launchBrowser = new Intent(Intent.ACTION_VIEW,uriUrl);
			startActivity(launchBrowser);

			break;
		case R.id.websiteButton:
			Uri website = Uri.parse("http://school.example");
			Intent launchSite = new Intent(Intent.ACTION_VIEW,website);
			startActivity(launchSite);

			break;
		default:
			break;
		}

	}
}
