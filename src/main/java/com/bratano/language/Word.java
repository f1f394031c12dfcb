package com.bratano.language;

import android.content.Context;
import android.os.Bundle;

import com.activeandroid.Model;

import java.util.Date;
import java.util.List;

/**
 * One saved word: its text in the home language and the two foreign ones, with what the user added
 * to it.
 */
@Model.Table(name = Constants.ITEM_TABLE_NAME)
public class Word extends Model {
	@Column(name = Constants.HOME_LANGUAGE)
	public String homeLanguage;
	@Column(name = Constants.LANGUAGE_2)
	public String language2;
	@Column(name = Constants.LANGUAGE_3)
	public String language3;
	@Column(name = Constants.WORD_TYPE)
	public String partOfSpeech;
	@Column(name = "gender")
	public String gender;
	@Column(name = Constants.DETAIL)
	public String detail;
	@Column(name = Constants.VOICE)
	public String voice;
	@Column(name = Constants.IMAGE)
	public String image;
	@Column(name = Constants.CATEGORY_TABLE_NAME)
	public Category category;
	@Column(name = Constants.DATE_CREATED)
	public Date dateCreated;

	public static List<Word> getAll(Context context) {
		return query(Word.class, null, null, null, null);
	}

	public static List<Word> getLastTen(Context context) {
		return query(Word.class, null, null, Constants.DATE_CREATED + " DESC", "10");
	}

	/** The words whose home-language or foreign texts contain the "searchBundle" text. */
	public static List<Word> getSearch(Context context, Bundle bundle) {
		final String text = "%" + bundle.getString("searchBundle") + "%";
		return query(Word.class, Constants.HOME_LANGUAGE + " LIKE ? OR " + Constants.LANGUAGE_2
				+ " LIKE ? OR " + Constants.LANGUAGE_3 + " LIKE ?", new String[] { text, text, text },
				null, null);
	}

	/** What a row of the word lists shows, so the lists' text filter matches it. */
	@Override
	public String toString() {
		if (language3 == null || language3.length() == 0) {
			return homeLanguage + " - " + language2;
		}
		return homeLanguage + " - " + language2 + " - " + language3;
	}
}
