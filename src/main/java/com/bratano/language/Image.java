/*
 * Full-screen view of one picture whose file path arrives in the "imagePath" extra, turned upright
 * from its EXIF orientation before display. Only Home is handled in the action bar, returning to
 * BratanoActivity with CLEAR_TOP; the options menu is created empty.
 */
package com.bratano.language;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.io.File;
import java.io.IOException;

/**
 * @see android.content.DialogInterface.OnClickListener
 */
public class Image extends SherlockActivity implements
		DialogInterface.OnClickListener {

	
	private ImageView imageView;
	private String imagePath;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image);
		ActionBar ab = getSupportActionBar();
		ab.setHomeButtonEnabled(true);
		ab.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		
		imageView = (ImageView) findViewById(R.id.imageView1);
		final Bundle bundle = getIntent().getExtras();
		
		// Without extras, nothing is decoded and the ImageView keeps the layout's content.
		if (bundle != null) {
			imagePath = bundle.getString("imagePath");
			Bitmap bm = BitmapFactory.decodeFile(imagePath);
			
			Matrix mtx = null;
			float rotation = rotationForImage(getBaseContext(),
					Uri.fromFile(new File(imagePath)));
			// Only a nonzero EXIF rotation builds a rotated copy: ORIENTATION_ROTATE_90 gives 90,
			// and a 4000x3000 decode becomes 3000x4000.
			if (rotation != 0f) {
				mtx = new Matrix();
				mtx.preRotate(rotation);
				bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), mtx, true);
			imageView.setImageBitmap(bm);
			} else {
			
			// The unrotated case decodes the file again straight from its path.
			imageView.setImageBitmap(BitmapFactory
				.decodeFile(imagePath));
			}
		}
	}
	
	/**
	 * Only file URIs are examined, and this screen always passes one. A content URI, another
	 * scheme or an unreadable EXIF block all fall through to 0.
	 */
	public static float rotationForImage(Context context, Uri uri) {
        try {
        	if (uri.getScheme().equals("content")) {
                }
                else if (uri.getScheme().equals("file")) {
                ExifInterface exif = new ExifInterface(uri.getPath());
                return exifOrientationToDegrees(
                exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
                }
                } catch (IOException e) {
                Log.e("Picture", "Error checking exif", e);
                }
        return 0;
        }
	
	/**
	 * Maps the three pure EXIF rotations to degrees. Every other orientation value yields 0,
	 * including mirrored ones and the missing-tag default of 0.
	 */
	private static float exifOrientationToDegrees(int exifOrientation)
	{
		if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_90)
			{
			return 90;
			}
		else if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_180)
			{
			return 180;
			}
		else if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_270)
			{
			return 270;	
			}
		return 0;
		}
	
@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home: {
        	Intent i = new Intent(this, BratanoActivity.class);
        	i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	startActivity(i);
        	break;
		}
        default: {
        	return super.onOptionsItemSelected(item);
		}
		}
		return true;
	}

	/**
	 * Returning true with no items added gives an empty options menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
	}

}
