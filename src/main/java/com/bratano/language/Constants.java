/*
 * Collects shared string names: the item and category table names, column names spelled like the
 * Word fields set in AddNew, and two fixed value lists; extending BaseColumns adds the standard
 * _ID and _COUNT column names.
 */
package com.bratano.language;

import android.provider.BaseColumns;

/**
 * Constants that are used in most of the application.
 */
public interface Constants extends BaseColumns {

	public static final String HOME_LANGUAGE = "homeLanguage";
	public static final String LANGUAGE_2 = "language2";
	public static final String LANGUAGE_3 = "language3";
	public static final String DATE_CREATED = "dateCreated";
	/**
	 * Arrays in an interface are public and their elements can be changed, so callers must leave
	 * them as they are.
	 */
	public static final String GENDER[] = { "Male", "Female", "Neuter" };
	public static final String PART_OF_SPEECH[] = { "Adverb" };
	public static final String ITEM_TABLE_NAME = "item";
	public static final String CATEGORY_TABLE_NAME = "category";
	public static final String CATEGORY_NAME = "name";
	public static final String DETAIL = "detail";
    public static final String WORD_TYPE = "wordtype";
	public static final String VOICE = "voice";
	public static final String IMAGE = "image";

}
