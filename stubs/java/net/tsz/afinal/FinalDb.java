// Stand-in for the afinal library's FinalDb: a small working replacement that keeps plain objects
// in one SQLite database, one table per class, with a column per declared non-static field.
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FinalDb {

	private static final String DB_NAME = "afinal.db";
	private static final Map<String, FinalDb> INSTANCES = new HashMap<String, FinalDb>();

	private final Context app;
	private final SQLiteDatabase db;
	private final Set<String> createdTables = new HashSet<String>();

	private FinalDb(Context app, SQLiteDatabase db) {
		this.app = app;
		this.db = db;
	}

	public static FinalDb create(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		String path = app.getDatabasePath(DB_NAME).getAbsolutePath();
		synchronized (INSTANCES) {
			FinalDb finalDb = INSTANCES.get(path);
			if (finalDb == null || finalDb.app != app || !finalDb.db.isOpen()) {
				finalDb = new FinalDb(app, app.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null));
				INSTANCES.put(path, finalDb);
			}
			return finalDb;
		}
	}

	public synchronized void save(Object entity) {
		Class<?> clazz = entity.getClass();
		String table = table(clazz);
		Field idField = idField(clazz);
		ContentValues values = values(entity, clazz);
		boolean autoId = idField != null && isNumeric(idField.getType()) && get(idField, entity) instanceof Number
				&& ((Number) get(idField, entity)).longValue() == 0;
		if (autoId) {
			values.remove("id");
		}
		long rowId = db.insert(table, null, values);
		if (autoId && rowId != -1) {
			try {
				Class<?> t = idField.getType();
				if (t == int.class || t == Integer.class) {
					idField.set(entity, (int) rowId);
				} else {
					idField.set(entity, rowId);
				}
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
	}

	public synchronized void update(Object entity) {
		Class<?> clazz = entity.getClass();
		String table = table(clazz);
		ContentValues values = values(entity, clazz);
		values.remove("id");
		db.update(table, values, "\"id\" = ?", new String[] { idArg(entity) });
	}

	public synchronized void delete(Object entity) {
		Class<?> clazz = entity.getClass();
		String table = table(clazz);
		db.delete(table, "\"id\" = ?", new String[] { idArg(entity) });
	}

	public synchronized <T> T findById(Object id, Class<T> clazz) {
		if (id == null) {
			return null;
		}
		List<T> list = query(clazz, "\"id\" = ?", new String[] { String.valueOf(id) }, null);
		return list.isEmpty() ? null : list.get(0);
	}

	public synchronized <T> List<T> findAll(Class<T> clazz) {
		return query(clazz, null, null, null);
	}

	public synchronized <T> List<T> findAll(Class<T> clazz, String orderBy) {
		return query(clazz, null, null, orderBy);
	}

	private <T> List<T> query(Class<T> clazz, String where, String[] args, String orderBy) {
		String table = table(clazz);
		List<Field> fields = fields(clazz);
		String[] columns = new String[fields.size()];
		for (int i = 0; i < columns.length; i++) {
			columns[i] = "\"" + fields.get(i).getName() + "\"";
		}
		List<T> result = new ArrayList<T>();
		Cursor c = db.query(table, columns, where, args, null, null, orderBy);
		try {
			Constructor<T> constructor = clazz.getDeclaredConstructor();
			constructor.setAccessible(true);
			while (c.moveToNext()) {
				T obj = constructor.newInstance();
				for (int i = 0; i < columns.length; i++) {
					read(c, i, fields.get(i), obj);
				}
				result.add(obj);
			}
		} catch (Exception e) {
			throw new RuntimeException("cannot read " + clazz.getName(), e);
		} finally {
			c.close();
		}
		return result;
	}

	private static void read(Cursor c, int i, Field f, Object obj) throws IllegalAccessException {
		Class<?> t = f.getType();
		if (c.isNull(i)) {
			if (!t.isPrimitive()) {
				f.set(obj, null);
			}
			return;
		}
		if (t == String.class) {
			f.set(obj, c.getString(i));
		} else if (t == int.class || t == Integer.class) {
			f.set(obj, c.getInt(i));
		} else if (t == long.class || t == Long.class) {
			f.set(obj, c.getLong(i));
		} else if (t == boolean.class || t == Boolean.class) {
			f.set(obj, c.getInt(i) != 0);
		} else if (t == float.class || t == Float.class) {
			f.set(obj, c.getFloat(i));
		} else if (t == double.class || t == Double.class) {
			f.set(obj, c.getDouble(i));
		}
	}

	private String table(Class<?> clazz) {
		String table = clazz.getName().replace('.', '_').replace('$', '_');
		if (!createdTables.contains(table)) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table).append("\" (");
			List<Field> fields = fields(clazz);
			boolean first = true;
			for (Field f : fields) {
				if (!first) {
					sql.append(", ");
				}
				first = false;
				sql.append('"').append(f.getName()).append("\" ").append(sqlType(f.getType()));
				if (f.getName().equals("id")) {
					sql.append(isNumeric(f.getType()) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
				}
			}
			sql.append(")");
			db.execSQL(sql.toString());
			createdTables.add(table);
		}
		return table;
	}

	private static String sqlType(Class<?> t) {
		if (t == String.class) {
			return "TEXT";
		}
		if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
			return "REAL";
		}
		return "INTEGER";
	}

	private static boolean isNumeric(Class<?> t) {
		return t == int.class || t == Integer.class || t == long.class || t == Long.class;
	}

	private static boolean supported(Class<?> t) {
		return t == String.class || t == int.class || t == Integer.class || t == long.class || t == Long.class
				|| t == boolean.class || t == Boolean.class || t == float.class || t == Float.class
				|| t == double.class || t == Double.class;
	}

	private static List<Field> fields(Class<?> clazz) {
		List<Field> list = new ArrayList<Field>();
		for (Field f : clazz.getDeclaredFields()) {
			int m = f.getModifiers();
			if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || !supported(f.getType())) {
				continue;
			}
			f.setAccessible(true);
			list.add(f);
		}
		return list;
	}

	private static Field idField(Class<?> clazz) {
		for (Field f : fields(clazz)) {
			if (f.getName().equals("id")) {
				return f;
			}
		}
		return null;
	}

	private static Object get(Field f, Object obj) {
		try {
			return f.get(obj);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static String idArg(Object entity) {
		Field idField = idField(entity.getClass());
		if (idField == null) {
			throw new IllegalArgumentException(entity.getClass().getName() + " has no id field");
		}
		return String.valueOf(get(idField, entity));
	}

	private static ContentValues values(Object entity, Class<?> clazz) {
		ContentValues values = new ContentValues();
		for (Field f : fields(clazz)) {
			String name = f.getName();
			Object v = get(f, entity);
			if (v == null) {
				values.putNull(name);
			} else if (v instanceof String) {
				values.put(name, (String) v);
			} else if (v instanceof Integer) {
				values.put(name, (Integer) v);
			} else if (v instanceof Long) {
				values.put(name, (Long) v);
			} else if (v instanceof Boolean) {
				values.put(name, ((Boolean) v) ? 1 : 0);
			} else if (v instanceof Float) {
				values.put(name, (Float) v);
			} else if (v instanceof Double) {
				values.put(name, (Double) v);
			}
		}
		return values;
	}
}
