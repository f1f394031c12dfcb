/*
 * Edits a free-text description. The text comes in through the "description" extra. Save stores it
 * under "description" in the "description" preferences file and closes the screen, while Cancel
 * closes without storing. Home goes back to BratanoActivity with CLEAR_TOP.
 */
package com.bratano.language;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

public class Description extends SherlockActivity implements
		View.OnClickListener {

	private EditText text;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.description);
		ActionBar ab = getSupportActionBar();
		ab.setHomeButtonEnabled(true);
		ab.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		
		text = (EditText)findViewById(R.id.textView1);
		final Bundle b = getIntent().getExtras();
		// Without extras, or without that key, the field keeps the layout's initial text.
		if(b != null){
			if(b.containsKey("description")){
				text.setText(b.getString("description"));
			}
		}
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
    // Order 5 against Cancel's 0 puts Cancel first when the action bar lays the items out.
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
            // Respond to the action bar's Up/Home button
        case android.R.id.home: {
        	Intent i = new Intent(this, BratanoActivity.class);
        	i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	startActivity(i);
        	break;
        }
        case R.id.saveButton: {
        	// The value is written before finish, so it is stored before the screen goes away.
        	// Nothing here returns it as an activity result, so any reader must take it from the
        	// preferences file.
        	saveDescription();
            finish();
            break;
        }
        case R.id.cancelButton: {
        	finish();
        	break;
        }
        default: {
        	return super.onOptionsItemSelected(item);
        }
		}return true;
	}
	@Override
	public void onClick(View arg0) {
	}
	 public void saveDescription(){
	    	// apply queues the write asynchronously and commit then writes synchronously, so the
	    	// value is on disk when this method returns.
	    	SharedPreferences sp = getSharedPreferences("description", Context.MODE_MULTI_PROCESS);
	    	SharedPreferences.Editor editor = sp.edit();
	    	editor.putString("description", text.getText().toString());
	    	editor.apply();
	    	editor.commit();
	    	}
}
