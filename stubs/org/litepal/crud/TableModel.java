/*
 * Part of the LitePal stand-in (org.litepal), which no registry serves: maps one model class to one table named
 * after the class. Every non-static, non-transient field of a basic type (numbers, boolean, char, String, Date,
 * byte[]) of the class and its superclasses below DataSupport is a column named after the field; a field named
 * id (or _id) holds the row id. Values always go to SQLite as parameters.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import org.litepal.LitePal;
import org.litepal.annotation.Column;
import org.litepal.annotation.Encrypt;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class TableModel {
    private static final Map<Class<?>, TableModel> models = new HashMap<>();
    private static final byte[] AES_KEY = "LiofZfoSsyLph668".getBytes(StandardCharsets.UTF_8);

    final String name;
    private final Class<?> modelClass;
    private final List<Field> columns = new ArrayList<>();
    private Field idField;

    private TableModel(Class<?> modelClass) {
        this.modelClass = modelClass;
        this.name = modelClass.getSimpleName();
        List<Class<?>> hierarchy = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            hierarchy.add(0, c);
        }
        for (Class<?> c : hierarchy) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                // Fields of model types or of collections are skipped here, so nothing is stored
                // for them; LitePal maps model fields as associations and stores lists of basic
                // values in tables of their own.
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic() || sqlType(field.getType()) == null) {
                    continue;
                }
                field.setAccessible(true);
                if (field.getName().equalsIgnoreCase("id") || field.getName().equalsIgnoreCase("_id")) {
                    idField = field;
                } else {
                    columns.add(field);
                }
            }
        }
    }

    static synchronized TableModel of(Class<?> modelClass) {
        TableModel model = models.get(modelClass);
        if (model == null) {
            model = new TableModel(modelClass);
            models.put(modelClass, model);
        }
        return model;
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == boolean.class || t == Boolean.class || t == Date.class) {
            return "integer";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "real";
        }
        if (t == String.class || t == char.class || t == Character.class) {
            return "text";
        }
        if (t == byte[].class) {
            return "blob";
        }
        return null;
    }

    /** The database in use, with this table created (and any new column added) on first use. */
    SQLiteDatabase db() {
        SQLiteDatabase db = LitePal.getDatabase();
        if (LitePal.firstUseOfTable(name)) {
            StringBuilder sql = new StringBuilder("create table if not exists ").append(name)
                    .append(" (id integer primary key autoincrement");
            for (Field field : columns) {
                sql.append(", ").append(columnDef(field));
            }
            db.execSQL(sql.append(")").toString());
            Set<String> existing = new HashSet<>();
            Cursor cursor = db.rawQuery("pragma table_info(" + name + ")", null);
            try {
                while (cursor.moveToNext()) {
                    existing.add(cursor.getString(cursor.getColumnIndex("name")).toLowerCase());
                }
            } finally {
                cursor.close();
            }
            // Columns are only ever added here: one whose field was removed, or whose type
            // changed, stays as it is, while LitePal drops columns no longer in the model when the
            // database version rises.
            for (Field field : columns) {
                if (!existing.contains(field.getName().toLowerCase())) {
                    db.execSQL("alter table " + name + " add column " + field.getName() + " " + sqlType(field.getType()));
                }
            }
        }
        return db;
    }

    private static String columnDef(Field field) {
        Column column = field.getAnnotation(Column.class);
        return field.getName() + " " + sqlType(field.getType()) + (column != null && column.unique() ? " unique" : "");
    }

    /**
     * The column values of {@code obj}: all of them, or (for an update) only those that differ from a new
     * instance's, plus the ones named in {@code toDefault}, which are written with the new instance's value.
     */
    ContentValues values(Object obj, boolean changedOnly, List<String> toDefault) {
        ContentValues values = new ContentValues();
        Object empty = changedOnly ? newInstance() : null;
        try {
            for (Field field : columns) {
                Object value = field.get(obj);
                if (changedOnly) {
                    Object emptyValue = empty == null ? null : field.get(empty);
                    boolean isDefault = value == null ? emptyValue == null : value.equals(emptyValue);
                    if (toDefault != null && containsIgnoreCase(toDefault, field.getName())) {
                        value = emptyValue;
                    } else if (isDefault) {
                        continue;
                    }
                }
                put(values, field, value);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static boolean containsIgnoreCase(List<String> names, String name) {
        for (String n : names) {
            if (n.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    private static void put(ContentValues values, Field field, Object value) {
        String key = field.getName();
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof Boolean) {
            values.put(key, (Boolean) value ? 1 : 0);
        } else if (value instanceof Float || value instanceof Double) {
            values.put(key, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(key, ((Number) value).longValue());
        } else if (value instanceof Date) {
            values.put(key, ((Date) value).getTime());
        } else if (value instanceof byte[]) {
            values.put(key, (byte[]) value);
        } else {
            Encrypt encrypt = field.getAnnotation(Encrypt.class);
            String text = String.valueOf(value);
            // Only AES is applied here; any other algorithm, such as the MD5 that LitePal also
            // accepts for a one-way digest, leaves the text stored as it is.
            values.put(key, encrypt != null && "AES".equalsIgnoreCase(encrypt.algorithm()) ? aes(text, true) : text);
        }
    }

    void setId(Object obj, long id) {
        if (idField == null) {
            return;
        }
        try {
            Class<?> t = idField.getType();
            if (t == int.class || t == Integer.class) {
                idField.set(obj, (int) id);
            } else if (t == long.class || t == Long.class) {
                idField.set(obj, id);
            } else if (t == short.class || t == Short.class) {
                idField.set(obj, (short) id);
            } else if (t == String.class) {
                idField.set(obj, String.valueOf(id));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Rows of this table as new model objects. */
    <T> List<T> query(String[] conditions, String orderBy, String limit) {
        SQLiteDatabase db = db();
        List<T> result = new ArrayList<>();
        Cursor cursor = db.query(name, null, where(conditions), args(conditions), null, null, orderBy, limit);
        try {
            while (cursor.moveToNext()) {
                @SuppressWarnings("unchecked")
                T obj = (T) newInstance();
                long id = cursor.getLong(cursor.getColumnIndex("id"));
                ((DataSupport) obj).baseObjId = id;
                setId(obj, id);
                for (Field field : columns) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(obj, read(cursor, index, field));
                    }
                }
                result.add(obj);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return result;
    }

    private static Object read(Cursor cursor, int index, Field field) {
        Class<?> t = field.getType();
        if (t == int.class || t == Integer.class) {
            return cursor.getInt(index);
        } else if (t == long.class || t == Long.class) {
            return cursor.getLong(index);
        } else if (t == short.class || t == Short.class) {
            return cursor.getShort(index);
        } else if (t == boolean.class || t == Boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (t == float.class || t == Float.class) {
            return cursor.getFloat(index);
        } else if (t == double.class || t == Double.class) {
            return cursor.getDouble(index);
        } else if (t == Date.class) {
            return new Date(cursor.getLong(index));
        } else if (t == byte[].class) {
            return cursor.getBlob(index);
        } else if (t == char.class || t == Character.class) {
            String s = cursor.getString(index);
            return s.isEmpty() ? '\0' : s.charAt(0);
        }
        Encrypt encrypt = field.getAnnotation(Encrypt.class);
        String text = cursor.getString(index);
        return encrypt != null && "AES".equalsIgnoreCase(encrypt.algorithm()) ? aes(text, false) : text;
    }

    static String where(String[] conditions) {
        return conditions != null && conditions.length > 0 ? conditions[0] : null;
    }

    static String[] args(String[] conditions) {
        if (conditions == null || conditions.length < 2) {
            return null;
        }
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return args;
    }

    private Object newInstance() {
        try {
            Constructor<?> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(modelClass.getName() + " needs a constructor without arguments", e);
        }
    }

    private static String aes(String text, boolean encrypt) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY, "AES"));
            if (encrypt) {
                return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            }
            return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return text;
        }
    }
}
