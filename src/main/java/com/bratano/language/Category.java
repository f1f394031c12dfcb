/*
 * ActiveAndroid model for a category row that has only a name column; getAll loads every row, and
 * toString gives list rows the name.
 */
package com.bratano.language;

import android.content.Context;

import com.activeandroid.Model;

import java.util.List;

/**
 * A named group that words can be filed under.
 */
@Model.Table(name = Constants.CATEGORY_TABLE_NAME)
public class Category extends Model {
	@Column(name = Constants.CATEGORY_NAME)
	public String name;

	public static List<Category> getAll(Context context) {
		return query(Category.class, null, null, null, null);
	}

	@Override
	public String toString() {
		return name;
	}
}
