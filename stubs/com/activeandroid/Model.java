// Stand-in for the ActiveAndroid library: only the members that this app calls.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A row of the table named by the subclass's @Table. Its @Column fields are Strings, numbers, Dates
 * (stored as milliseconds) or other models (stored as their Id).
 */
public abstract class Model {

    private Long mId;

    public final Long getId() {
        return mId;
    }

    public final String getTableName() {
        return tableName(getClass());
    }

    /**
     * Only writes the row and updates the cache in this stub. ActiveAndroid's save and delete also
     * notify the content resolver of a change to the row's URI.
     */
    public final Long save() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(getClass())) {
                String name = field.getAnnotation(Column.class).name();
                Object value = field.get(this);
                if (value instanceof Model) {
                    value = ((Model) value).getId();
                } else if (value instanceof Date) {
                    value = ((Date) value).getTime();
                }
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Number) {
                    values.put(name, ((Number) value).longValue());
                } else {
                    values.put(name, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (mId == null) {
            mId = ActiveAndroid.getDatabase().insertOrThrow(getTableName(), null, values);
            ActiveAndroid.cache.put(key(getClass(), mId), this);
        } else {
            ActiveAndroid.getDatabase().update(getTableName(), values, "Id = ?", new String[]{mId.toString()});
        }
        return mId;
    }

    public final void delete() {
        ActiveAndroid.getDatabase().delete(getTableName(), "Id = ?", new String[]{String.valueOf(mId)});
        ActiveAndroid.cache.remove(key(getClass(), mId));
    }

    /** The rows of {@code type} whose column {@code foreignKey} links to this row. */
    protected final <T extends Model> List<T> getMany(Class<T> type, String foreignKey) {
        return new Select().from(type).where(foreignKey + " = ?", mId).execute();
    }

    /** The row under the cursor, as the object already loaded for it if there is one. */
    public static <T extends Model> T load(Class<T> type, Cursor cursor) {
        long id = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
        Model model = ActiveAndroid.cache.get(key(type, id));
        if (model != null) {
            return type.cast(model);
        }
        try {
            model = type.newInstance();
            model.mId = id;
            ActiveAndroid.cache.put(key(type, id), model);
            for (Field field : columns(type)) {
                int i = cursor.getColumnIndexOrThrow(field.getAnnotation(Column.class).name());
                Class<?> fieldType = field.getType();
                if (cursor.isNull(i)) {
                    continue;
                } else if (fieldType == String.class) {
                    field.set(model, cursor.getString(i));
                } else if (fieldType == Date.class) {
                    field.set(model, new Date(cursor.getLong(i)));
                } else if (Model.class.isAssignableFrom(fieldType)) {
                    field.set(model, new Select().from(fieldType.asSubclass(Model.class)).where("Id = ?", cursor.getLong(i)).executeSingle());
                } else if (fieldType == int.class || fieldType == Integer.class) {
                    field.set(model, cursor.getInt(i));
                } else {
                    field.set(model, cursor.getLong(i));
                }
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return type.cast(model);
    }

    public static String tableName(Class<? extends Model> type) {
        return type.getAnnotation(Table.class).name();
    }

    /**
     * Every non-String column becomes a plain INTEGER here. ActiveAndroid also adds a REFERENCES
     * clause to the linked table for columns that hold a model.
     */
    static String createTable(Class<? extends Model> type) {
        StringBuilder sql = new StringBuilder("CREATE TABLE " + tableName(type) + " (Id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(type)) {
            sql.append(", ").append(field.getAnnotation(Column.class).name())
                    .append(field.getType() == String.class ? " TEXT" : " INTEGER");
        }
        return sql.append(")").toString();
    }

    private static String key(Class<?> type, long id) {
        return type.getName() + "@" + id;
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            if (field.isAnnotationPresent(Column.class)) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }
}
