/*
 * Stand-in for the ActiveAndroid ORM's Model base class, which no package registry here serves.
 * A small active-record base on Android's own SQLite, with only the members this app calls.
 * A subclass names its table with @Table and each stored field with @Column. String fields are
 * stored as text, Date fields as milliseconds and Model fields as the other row's id.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class Model {

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.TYPE)
	public @interface Table {
		String name();
	}

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.FIELD)
	public @interface Column {
		String name();
	}

	private static SQLiteDatabase database;
	private static final Set<Class<?>> createdTables = new HashSet<Class<?>>();

	private Long id;

	/** Opens the database; the application class calls this at start. */
	public static synchronized void initialize(final Context context) {
		database = context.openOrCreateDatabase("vocabulary.db", Context.MODE_PRIVATE, null);
		createdTables.clear();
	}

	public final Long getId() {
		return id;
	}

	public static <T extends Model> T load(final Class<T> type, final long id) {
		final List<T> rows = query(type, BaseColumns._ID + " = ?",
				new String[] { String.valueOf(id) }, null, null);
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** Inserts the row, or updates it when this model already has an id. */
	public final void save() {
		final ContentValues values = new ContentValues();
		try {
			for (final Field field : columns(getClass())) {
				final String name = field.getAnnotation(Column.class).name();
				final Object value = field.get(this);
				if (value == null) {
					values.putNull(name);
				} else if (value instanceof Date) {
					values.put(name, ((Date) value).getTime());
				} else if (value instanceof Model) {
					values.put(name, ((Model) value).getId());
				} else {
					values.put(name, value.toString());
				}
			}
		} catch (final IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		final String table = table(getClass());
		if (id == null) {
			id = database.insertOrThrow(table, null, values);
		} else {
			database.update(table, values, BaseColumns._ID + " = ?",
					new String[] { id.toString() });
		}
	}

	public final void delete() {
		database.delete(table(getClass()), BaseColumns._ID + " = ?",
				new String[] { String.valueOf(id) });
	}

	/** The rows of the type's table that match the selection, in the given order. */
	protected static <T extends Model> List<T> query(final Class<T> type, final String selection,
			final String[] selectionArgs, final String orderBy, final String limit) {
		final List<T> models = new ArrayList<T>();
		final Cursor cursor = database.query(table(type), null, selection, selectionArgs, null,
				null, orderBy, limit);
		try {
			while (cursor.moveToNext()) {
				final T model = type.getDeclaredConstructor().newInstance();
				((Model) model).id = cursor.getLong(cursor.getColumnIndexOrThrow(BaseColumns._ID));
				for (final Field field : columns(type)) {
					final int index = cursor.getColumnIndexOrThrow(field.getAnnotation(Column.class).name());
					final Class<?> fieldType = field.getType();
					if (cursor.isNull(index)) {
						field.set(model, null);
					} else if (fieldType == Date.class) {
						field.set(model, new Date(cursor.getLong(index)));
					} else if (Model.class.isAssignableFrom(fieldType)) {
						field.set(model, load(fieldType.asSubclass(Model.class), cursor.getLong(index)));
					} else {
						field.set(model, cursor.getString(index));
					}
				}
				models.add(model);
			}
		} catch (final ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		} finally {
			cursor.close();
		}
		return models;
	}

	private static List<Field> columns(final Class<?> type) {
		final List<Field> fields = new ArrayList<Field>();
		for (final Field field : type.getDeclaredFields()) {
			if (field.isAnnotationPresent(Column.class)) {
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	/** The type's table name; its table is created on first use. */
	private static synchronized String table(final Class<?> type) {
		final String name = type.getAnnotation(Table.class).name();
		if (createdTables.add(type)) {
			final StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name)
					.append(" (").append(BaseColumns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
			for (final Field field : columns(type)) {
				sql.append(", ").append(field.getAnnotation(Column.class).name());
			}
			database.execSQL(sql.append(')').toString());
		}
		return name;
	}
}
