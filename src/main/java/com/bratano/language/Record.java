/*
 * Records a pronunciation from the microphone as 3GP with the AMR-NB encoder, using one button:
 * the first tap starts a MediaRecorder on a new file, and the second tap stops it. Whether
 * mRecorder is null is the only state that tells the two taps apart. Stopping commits the path to
 * the shared "recording" preferences and finishes the screen, and AddNewTest checks that the path
 * ends up in the word AddNew saves.
 */
package com.bratano.language;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

import java.io.File;
import java.io.IOException;

/**
 * Records a pronunciation into a new file in the app's folder on external storage. Stopping hands
 * the file's path back to AddNew through the "recording" preferences under "recordingPath".
 */
public class Record extends SherlockActivity implements View.OnClickListener {
	private static final String LOG_TAG = "audio";
	private Button recordButton;
	private MediaRecorder mRecorder = null;
	private String mFileName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record);
		ActionBar ab = getSupportActionBar();
		ab.setHomeButtonEnabled(true);
		ab.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		recordButton = (Button) findViewById(R.id.recordButton);
		recordButton.setOnClickListener(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			startActivity(BratanoActivity.createIntent(this));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void onClick(View v) {
		// A null recorder means nothing is recording, so this tap starts; stopRecording sets it
		// back to null.
		if (mRecorder == null) {
			startRecording();
		} else {
			stopRecording();
		}
	}

	private void startRecording() {
		File folder = new File(Environment.getExternalStorageDirectory(),
				"com.bratano.language/files");
		// Creates the folder, and any missing parents, before the recorder opens a file in it.
		folder.mkdirs();
		// The millisecond timestamp gives each recording its own name, so an earlier file is not
		// overwritten.
		mFileName = new File(folder, "recording" + System.currentTimeMillis() + ".3gp")
				.getAbsolutePath();
		mRecorder = new MediaRecorder();
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		mRecorder.setOutputFile(mFileName);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		try {
			mRecorder.prepare();
		} catch (IOException e) {
			Log.e(LOG_TAG, "prepare() failed" + e.getMessage());
		}
		mRecorder.start();
		recordButton.setText("Stop");
	}

	private void stopRecording() {
		// Stop, then release, then null: this order frees the recorder and returns onClick to its
		// start state.
		mRecorder.stop();
		mRecorder.release();
		mRecorder = null;
		// Written with commit, which completes before finish() below, so the path is already
		// stored when the form comes back.
		SharedPreferences.Editor editor = getSharedPreferences("recording",
				Context.MODE_MULTI_PROCESS).edit();
		editor.putString("recordingPath", mFileName);
		editor.commit();
		finish();
	}
}
