// Stands in for LitePal's DataSupport (org.litepal.crud.DataSupport, an Android ORM library that cannot be had here).
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base class of the persisted models. A model's table is its class's simple name; its columns are its non-static
 * fields of basic types and String (the model's own and its superclasses' up to this class), plus the row id.
 * The table is created when first used. Conditions are a where clause with "?" and then its values.
 */
public class DataSupport {

    /** Row id once saved or read; 0 while not saved. */
    private long baseObjId;

    public synchronized boolean save() {
        ContentValues values = toValues(this);
        SQLiteDatabase db = open(getClass());
        if (baseObjId > 0 && db.update(table(getClass()), values, "id = ?",
                new String[]{String.valueOf(baseObjId)}) > 0) {
            return true;
        }
        long id = db.insert(table(getClass()), null, values);
        if (id == -1) {
            return false;
        }
        baseObjId = id;
        return true;
    }

    /** Updates every row the conditions match with all of this object's fields, or inserts it if none match. */
    public synchronized boolean saveOrUpdate(String... conditions) {
        if (conditions == null || conditions.length == 0) {
            return save();
        }
        List<Long> ids = ids(getClass(), conditions);
        if (ids.isEmpty()) {
            baseObjId = 0;
            return save();
        }
        open(getClass()).update(table(getClass()), toValues(this), conditions[0], args(conditions));
        baseObjId = ids.get(0);
        return true;
    }

    /** Deletes this object's row; returns the number of rows deleted. */
    public synchronized int delete() {
        if (baseObjId <= 0) {
            return 0;
        }
        int n = open(getClass()).delete(table(getClass()), "id = ?", new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return n;
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, null, null, null);
    }

    /** The row with the lowest id, or null. */
    public static <T> T findFirst(Class<T> modelClass) {
        List<T> list = query(modelClass, null, null, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public static int count(Class<?> modelClass) {
        Cursor c = open(modelClass).rawQuery("SELECT COUNT(*) FROM " + table(modelClass), null);
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    /** Deletes the rows the conditions match (all rows without conditions); returns how many. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        if (conditions == null || conditions.length == 0) {
            return open(modelClass).delete(table(modelClass), null, null);
        }
        return open(modelClass).delete(table(modelClass), conditions[0], args(conditions));
    }

    static <T> List<T> query(Class<T> modelClass, String where, String[] args, String limit) {
        Cursor c = open(modelClass).query(table(modelClass), null, where, args, null, null, "id", limit);
        List<T> list = new ArrayList<>();
        try {
            List<Field> fields = columns(modelClass);
            while (c.moveToNext()) {
                T row = newInstance(modelClass);
                for (Field f : fields) {
                    int i = c.getColumnIndex(f.getName());
                    if (i >= 0 && !c.isNull(i)) {
                        f.set(row, read(c, i, f.getType()));
                    }
                }
                ((DataSupport) row).baseObjId = c.getLong(c.getColumnIndexOrThrow("id"));
                list.add(row);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            c.close();
        }
        return list;
    }

    static String[] args(String[] conditions) {
        return Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static List<Long> ids(Class<?> modelClass, String[] conditions) {
        Cursor c = open(modelClass).query(table(modelClass), new String[]{"id"}, conditions[0], args(conditions),
                null, null, "id");
        List<Long> ids = new ArrayList<>();
        try {
            while (c.moveToNext()) {
                ids.add(c.getLong(0));
            }
        } finally {
            c.close();
        }
        return ids;
    }

    private static String table(Class<?> modelClass) {
        return modelClass.getSimpleName();
    }

    /** The database, with the model's table created if it is not there yet. */
    static SQLiteDatabase open(Class<?> modelClass) {
        // Tables are created from the model's current fields the first time a model is used, with
        // CREATE TABLE IF NOT EXISTS. A table that already exists is left as it is, so a field
        // added to a model later gets no column and the insert or update that writes it fails.
        // Real LitePal differs: it builds its tables from the classes listed in litepal.xml, and
        // it changes their columns when the database version there goes up.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(modelClass))
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : columns(modelClass)) {
            sql.append(", \"").append(f.getName()).append("\" ").append(sqlType(f.getType()));
        }
        LitePal.ensureTable(table(modelClass), sql.append(")").toString());
        return LitePal.getDatabase();
    }

    /** Non-static fields of basic types and String, from the model up to (not including) this class. */
    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> k = modelClass; k != null && k != DataSupport.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic() && sqlType(f.getType()) != null) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
            return "REAL";
        }
        if (t == String.class || t == char.class || t == Character.class) {
            return "TEXT";
        }
        return null;
    }

    private static ContentValues toValues(DataSupport model) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(model.getClass())) {
                Object v = f.get(model);
                String name = f.getName();
                if (v == null) {
                    values.putNull(name);
                } else if (v instanceof Boolean) {
                    values.put(name, (Boolean) v ? 1 : 0);
                } else if (v instanceof Character) {
                    values.put(name, v.toString());
                } else if (v instanceof Double || v instanceof Float) {
                    values.put(name, ((Number) v).doubleValue());
                } else if (v instanceof Number) {
                    values.put(name, ((Number) v).longValue());
                } else {
                    values.put(name, (String) v);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static Object read(Cursor c, int i, Class<?> t) {
        if (t == int.class || t == Integer.class) return c.getInt(i);
        if (t == long.class || t == Long.class) return c.getLong(i);
        if (t == short.class || t == Short.class) return c.getShort(i);
        if (t == byte.class || t == Byte.class) return (byte) c.getInt(i);
        if (t == boolean.class || t == Boolean.class) return c.getInt(i) != 0;
        if (t == double.class || t == Double.class) return c.getDouble(i);
        if (t == float.class || t == Float.class) return c.getFloat(i);
        if (t == char.class || t == Character.class) {
            String s = c.getString(i);
            return s.isEmpty() ? '\0' : s.charAt(0);
        }
        return c.getString(i);
    }

    /** A model needs no no-argument constructor: the shortest one is called with null/0/false, then the fields are set. */
    @SuppressWarnings("unchecked")
    private static <T> T newInstance(Class<T> modelClass) {
        Constructor<?> shortest = null;
        for (Constructor<?> k : modelClass.getDeclaredConstructors()) {
            if (shortest == null || k.getParameterCount() < shortest.getParameterCount()) {
                shortest = k;
            }
        }
        Class<?>[] types = shortest.getParameterTypes();
        Object[] params = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            params[i] = defaultValue(types[i]);
        }
        try {
            shortest.setAccessible(true);
            return (T) shortest.newInstance(params);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + modelClass.getName(), e);
        }
    }

    private static Object defaultValue(Class<?> t) {
        if (!t.isPrimitive()) return null;
        if (t == boolean.class) return false;
        if (t == char.class) return '\0';
        if (t == long.class) return 0L;
        if (t == float.class) return 0f;
        if (t == double.class) return 0d;
        if (t == byte.class) return (byte) 0;
        if (t == short.class) return (short) 0;
        return 0;
    }
}
