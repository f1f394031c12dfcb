/*
 * Shows one saved Word, loaded in onCreate from the database id in the "word" extra. Each onResume
 * re-reads the three language labels from the "lang" preferences and refills every view, so label
 * changes saved meanwhile appear on return. The picture opens Image with the file path, the green
 * microphone plays the stored recording through a single MediaPlayer, Delete asks before removing
 * the word, and Edit hands the same id to AddNew.
 */
package com.bratano.language;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.io.File;
import java.io.IOException;

public class Detail extends SherlockActivity implements
		View.OnClickListener {

	public Word theWord;
	public String language1;
	public String language2;
	public String language3;
	private static final String LOG_TAG = "audio";
	/**
	 * Static, so the path outlives this activity and is shared by every Detail instance; it is
	 * reassigned only when the shown word has a recording.
	 */
	private static String mFileName = null;
	private static String pFileName = null;
	public String pronunciation;
	private Button delete;
	private MediaPlayer mPlayer = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail);
		ActionBar ab = getSupportActionBar();
		ab.setHomeButtonEnabled(true);
		ab.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

		Bundle bundle = getIntent().getExtras();
		// Expects extras carrying the id that BratanoActivity and ListWords put under "word".
		theWord = Word.load(Word.class, bundle.getLong("word"));
		if (theWord.voice != null) {
			pronunciation = theWord.voice;
			// mFileName is set only here, and the play listener is attached only when voice is
			// non-null, so startPlaying always gets this word's path.
			mFileName = pronunciation;
		}
		if (theWord.image != null) {
			pFileName = theWord.image;
		}
		
		delete = (Button) findViewById(R.id.deleteButton);
		delete.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Read on every resume rather than once in onCreate, so the labels follow the current
		// settings; missing keys give empty strings.
		SharedPreferences prefs = getSharedPreferences("lang", Context.MODE_MULTI_PROCESS); 
	    this.language1 = prefs.getString("lang1","");
	    this.language2 = prefs.getString("lang2","");
	    this.language3 = prefs.getString("lang3","");
	    setUpDisplay();
	}

	private void setUpDisplay() {
		TextView textview1 = (TextView) findViewById(R.id.textView1);
		TextView textview2 = (TextView) findViewById(R.id.textView2);
		TextView textview3 = (TextView) findViewById(R.id.textView3);
		TextView pos = (TextView) findViewById(R.id.pos_name);
		TextView gender = (TextView) findViewById(R.id.genderName);
		TextView categoryName = (TextView) findViewById(R.id.categoryName);
		ImageButton picture = (ImageButton) findViewById(R.id.photoButton);
		ImageButton voice = (ImageButton) findViewById(R.id.imageButton1);
		TextView description = (TextView) findViewById(R.id.detailViewOnDetail);

		
		
		
		textview1.setText(language1 + ": " + theWord.homeLanguage);
		textview2.setText(language2 + ": " + theWord.language2);
		// An empty third label means there is no third language, so its row is removed from the
		// layout instead of showing ": " plus the value.
		if(language3.length() <= 0){
			textview3.setVisibility(View.GONE);
		} else{
			textview3.setText(language3 + ": "+ theWord.language3);
			}
		pos.setText(theWord.partOfSpeech);
		gender.setText(theWord.gender);
		// Category is optional; without one, the layout's initial text stays.
		if(theWord.category != null){
			categoryName.setText("Category: "+ theWord.category.name);
		}
		if(theWord.voice != null){
			voice.setImageResource(R.drawable.mic_green);
			voice.setOnClickListener(this);
		}
		
		if (theWord.image != null) {
			picture.setOnClickListener(this);
			Bitmap b = null;
			Matrix mtx = null;
			final int w = 192;
			final int h = 192;
			// The URI built here always has the file scheme, so rotationForImage takes its EXIF
			// branch.
			float rotation = rotationForImage(getBaseContext(),
					Uri.fromFile(new File(theWord.image)));
			if (rotation != 0f) {
				mtx = new Matrix();
				mtx.preRotate(rotation);
				b = BitmapFactory.decodeFile(theWord.image);
				// Rotation is applied to the full-size decode before scaling, and the filter flag
				// smooths the resampled pixels; a 4000x3000 photo rotated 90 degrees becomes
				// 3000x4000.
				b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), mtx, true);

			} else {
				b = BitmapFactory.decodeFile(theWord.image);
			}
			// A missing or unreadable file leaves the thumbnail as it is.
			if (b != null) {
				// Scaled to a fixed 192x192 whatever its shape, so a 3000x4000 bitmap shrinks
				// about 15.6 times horizontally and about 20.8 times vertically.
				Bitmap resized = Bitmap.createScaledBitmap(b, w, h, true);
				picture.setImageBitmap(resized);
			}

		}
		if (theWord.detail != null) {
			description.setText(theWord.detail);
			}
	}
	

	
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu
				.add(0, R.id.editButton, 0, "Edit")
				.setIcon(android.R.drawable.ic_menu_edit)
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
        	Intent i = new Intent(this, BratanoActivity.class);
        	i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	startActivity(i);
        	break;
        	}
        case R.id.editButton: {
        	Intent i = new Intent(this, AddNew.class);
        	Bundle b = new Bundle();
        	b.putLong("word", theWord.getId());
        	i.putExtras(b);
        	startActivity(i);
            break;
        }
        default: {
        	return super.onOptionsItemSelected(item);
        }
		}return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.photoButton: {
			Intent imageIntent = new Intent(this, Image.class);
			Bundle b = new Bundle();
			// Image receives only the path, and decodes and rotates the full file itself.
			b.putString("imagePath", theWord.image);
			imageIntent.putExtras(b);
			startActivity(imageIntent);
			break;
		}
		case R.id.imageButton1: {
			Log.e("eurgh", "BAH");
			startPlaying();
			break;
		}
		case R.id.deleteButton: {
			deleteConfirmation();
			break;
		}
		default:
			break;
		}
	}


private void startPlaying() {

		// Only one player is kept: the one from an earlier tap is released first.
		if (mPlayer != null)
			mPlayer.release();
		mPlayer = new MediaPlayer();
		Log.e(LOG_TAG, mFileName);
		try {
			Log.e(LOG_TAG, mFileName);
			mPlayer.reset();
			mPlayer.setDataSource(mFileName);
			// prepare loads the source synchronously, so start runs only once the file is ready.
			mPlayer.prepare();
			mPlayer.start();
		} catch (IllegalStateException e) {
			Log.e(LOG_TAG, "IllegalStateException: " + e.getMessage());
		} catch (IllegalArgumentException e) {
			Log.e(LOG_TAG, "IllegalArgumentException: " + e.getMessage());
		} catch (SecurityException e) {
			Log.e(LOG_TAG, "SecurityException: " + e.getMessage());
		} catch (IOException e) {
			Log.e(LOG_TAG, " failed" + e.getMessage());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the player's native resources with the screen; if nothing was ever played,
		// mPlayer is still null.
		if (mPlayer != null)
			mPlayer.release();
	}

private void deleteConfirmation() {
		 new AlertDialog.Builder(this)
		 .setIcon(android.R.drawable.ic_dialog_alert)
		    .setTitle(R.string.delete)
		    .setMessage("Do you want to delete this entry?")
		    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int which) {
		        	// Deletes the stored word and closes this screen, returning to whichever
		        	// screen opened it.
		        	theWord.delete();
		        	finish();
		        	}
		    })
		    .setNegativeButton("No", null)
		    .show();
	}


    /**
     * Returns the clockwise rotation in degrees needed to show an image upright. Content URIs use
     * MediaStore's ORIENTATION column, and file URIs use the EXIF orientation tag. Any other
     * scheme, an empty cursor or an EXIF read error gives 0.
     */
    public static float rotationForImage(Context context, Uri uri) {
        try {

            if (uri.getScheme().equals("content")) {
                String[] projection = {MediaStore.Images.ImageColumns.ORIENTATION};
                Cursor c = context.getContentResolver().query(uri, projection, null, null, null);
                if (c.moveToFirst()) {
                    Log.e("ERROR", "" + c.getInt(0));
                    return c.getInt(0);
                }
            } else if (uri.getScheme().equals("file")) {

                ExifInterface exif = new ExifInterface(uri.getPath());
                Log.e("Picture", "lengths: "+ exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH));
                int rotation = (int) exifOrientationToDegrees(
                	        exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
                Log.e("Picture", "rotation: "+ rotation);
                return rotation;
            }
        } catch (IOException e) {
            Log.e("Picture", "Error checking exif", e);
        }
        return 0f;
    }
	/**
	 * Only the three pure rotations are mapped, so ORIENTATION_ROTATE_270 gives 270. Mirrored
	 * orientations, normal, and the missing-tag default of 0 all give 0.
	 */
	private static float exifOrientationToDegrees(int exifOrientation)
	{
		Log.e("Picture", "rotation: "+ exifOrientation);
		if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_90)
		{
			return 90f;
		}
		else if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_180)
		{
			return 180f;
		}
		else if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_270)
		{
			return 270f;	
		}
		return 0f;
	}
}
