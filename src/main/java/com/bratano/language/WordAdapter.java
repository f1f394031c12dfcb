package com.bratano.language;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Rows of words. Each row is a TextView that shows the word's toString.
 */
public class WordAdapter extends ArrayAdapter<Word> {
	public WordAdapter(Context context, int resource, List<Word> words) {
		super(context, resource, words);
	}
}
