package com.bratano.language;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Rows of categories. Each row is a TextView that shows the category's name.
 */
public class CategoryAdapter extends ArrayAdapter<Category> {
	public CategoryAdapter(Context context, int resource, List<Category> categories) {
		super(context, resource, categories);
	}
}
