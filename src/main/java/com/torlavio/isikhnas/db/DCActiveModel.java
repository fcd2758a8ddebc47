/*
 * Maps annotated subclasses onto SQLite tables by reflection: the class-level DatabaseTable
 * annotation names the table, and each DatabaseField-annotated field becomes a column, with the
 * primary key always first. From those fields the class derives the CREATE TABLE and index SQL,
 * the query projection and the ContentValues for writes. It routes save, delete, get and getAll
 * through one DCDbHelper shared by all models. That helper is built on the first db() call from
 * the static actContext, so a context must be set through a constructor or model() before then.
 */
package com.torlavio.isikhnas.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import android.util.Log;

import com.torlavio.isikhnas.db.annotation.DatabaseField;
import com.torlavio.isikhnas.db.annotation.DatabaseTable;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class DCActiveModel {

    /**
     * Serves as the primary key only when the subclass declares no field marked id, because
     * getDeclaredFields on the subclass never returns this inherited field.
     */
    @DatabaseField(id = true)
    private int id;

    /**
     * Cache for getTableName, filled on its first call.
     */
    private String tableName = null;

    /**
     * Static and shared by every model. Each constructor call given a context overwrites
     * actContext; the no-arg constructor leaves it as it is.
     */
    protected static Context            actContext = null;
    /**
     * Created once by db() and then used by every model class.
     */
    private static DCDbHelper           dbHelper   = null;
    /**
     * Per-instance caches of reflection results; the fields of a class do not change, so each is
     * computed once.
     */
    private Field                       primaryKey = null;
    private Field[]                     listColum  = null;
    /**
     * One instance per model class, handed out by model(), which matches entries by class name.
     */
    private static List<DCActiveModel>  models     = new ArrayList<>();

    /**
     * Stays true until a successful insert or fillFromCursor; save() uses it to choose insert or
     * update, and delete() does nothing while it is set.
     */
    protected boolean newRecord = false;

    public DCActiveModel(Context context) {
        if (context != null) {
            actContext = context;
        }
        newRecord = true;
    }

    public DCActiveModel() {
        this(null);
    }

    /**
     * Returns the cached instance for modelClass, or builds one through its public (Context)
     * constructor and caches it. The context is stored even when a cached instance is returned. If
     * construction fails, the error is printed, null is returned and nothing is cached.
     */
    public static DCActiveModel model(Context context, Class<? extends DCActiveModel> modelClass) {

        if (context != null) {
            actContext = context;
        }

        DCActiveModel act = null;
        boolean found = false;
        if (models.size() > 0) {
            for (DCActiveModel model : models) {
                if (model.getClass().getName().equals(modelClass.getName())) {
                    act = model;
                    found = true;
                    break;
                }
            }
            if (found) {
                Log.d("DCActiveModel", "Same name matched: "+modelClass.getName());
                return act;
            }
        }

        try {
            Constructor constructor = modelClass.getConstructor(Context.class);
            act = (DCActiveModel) constructor.newInstance(context);

            models.add(act);

        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return act;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBracketTableName() {
        // Square brackets quote the identifier in SQLite, so a name holding dots, as the
        // class-name default does, still parses.
        return "[" + getTableName() + "]";
    }

    public String getTableName() {
        if (tableName == null) {
            // Defaults to the fully qualified class name. A DatabaseTable annotation declared
            // directly on the class replaces it; inherited annotations are not seen by
            // getDeclaredAnnotations.
            String name = getClass().getName();
            Annotation[] listAn = getClass().getDeclaredAnnotations();
            for (Annotation ann : listAn) {
                if (ann == null) continue;
                if (ann instanceof DatabaseTable) {
                    DatabaseTable dt = (DatabaseTable) ann;
                    name = dt.name();
                }
            }
            tableName = name;
        }
        return tableName;
    }

    /**
     * Returns one string of statements joined by semicolons, the CREATE TABLE first and then any
     * index statements; DCDbHelper.onCreate splits it on ';' to run them one by one.
     */
    public String getTableBuilder() {

        StringBuilder sb = new StringBuilder();
        String name = getTableName();
        sb.append("CREATE TABLE IF NOT EXISTS [" + name + "] (");

        List<String> fieldList = new ArrayList<>();

        DatabaseTable table;
        // The class must carry DatabaseTable, since its autoincrement flag is read when the key
        // column is written.
        table = getClass().getAnnotation(DatabaseTable.class);

        Field[] fieldListSource;

        Field pk = getPrimaryKey();
        // The key column is written first, outside the loop, and key fields are skipped inside the
        // loop, so it appears once even when the subclass declares its own key field.
        fieldList.add("[" + pk.getName() + "] integer not null primary key " + (table.isAutoIncrementPK() ? "autoincrement" : "") + "");
        fieldListSource = getClass().getDeclaredFields();

        String indexField = "";

        for (Field field : fieldListSource) {

            field.setAccessible(true);

            Annotation mAn = field.getAnnotation(DatabaseField.class);
            if (mAn != null && mAn instanceof DatabaseField) {

                String suffixName = "";
                String fieldName  = field.getName();  // name
                DatabaseField fieldAn = (DatabaseField) mAn;
                if (!fieldAn.id()) {

                    // isIndex wins when both flags are set. For table t and field code this adds
                    // "CREATE INDEX IF NOT EXISTS t_code_index ON [t](code);".
                    if (fieldAn.isIndex()) {
                        indexField += "CREATE INDEX IF NOT EXISTS " + name + "_" + fieldName + "_index" + " ON [" + name + "](" + fieldName + ");";
                    } else if (fieldAn.isUniqueIndex()) {
                        indexField += "CREATE UNIQUE INDEX IF NOT EXISTS  " + name + "_" + fieldName + "_index" + " ON [" + name + "](" + fieldName + ");";
                    }

                    Class<?> fieldType = field.getType();
                    // Only primitive int maps to integer, and only primitive float or double to
                    // REAL; every other type, including boxed numbers, long and short, becomes
                    // VARCHAR(length) when a length is given, or text otherwise.
                    if (fieldType.isAssignableFrom(int.class)) {
                        suffixName = " integer";  // type
                    } else if (fieldType.isAssignableFrom(float.class) || fieldType.isAssignableFrom(double.class)) {
                        suffixName = " REAL";
                    } else {
                        if (fieldAn.length() != -1) {
                            suffixName = " VARCHAR(" + fieldAn.length() + ")";
                        } else {
                            suffixName = " text";
                        }
                    }

                    if (fieldAn.canBeNull()) {
                        suffixName += " null";
                    } else {
                        suffixName += " not null";
                    }

                    fieldList.add("[" + fieldName + "]" + suffixName);
                }

            }
        }

        sb.append(TextUtils.join(", ", fieldList));
        sb.append(");");

        if (!TextUtils.isEmpty(indexField)) {
            sb.append(indexField);
        }

        return sb.toString();
    }

    /**
     * Picks the first subclass field flagged id, else the base id field, and caches that choice.
     */
    public Field getPrimaryKey() {
        if (primaryKey == null) {

            Field pk = null;
            Field[] fieldListSource;
            fieldListSource = getClass().getDeclaredFields();

            boolean found = false;

            for (Field fld : fieldListSource) {

                fld.setAccessible(true);

                Annotation mAn = fld.getAnnotation(DatabaseField.class);
                if (mAn != null && mAn instanceof DatabaseField) {

                    DatabaseField fieldAn = (DatabaseField) mAn;
                    if (fieldAn.id()) {         // primary key
                        found = true;
                        pk = fld;
                        break;
                    }
                }

            }

            if (!found) {
                try {
                    pk = DCActiveModel.class.getDeclaredField("id");
                } catch (NoSuchFieldException e) {
                    pk = null;
                    e.printStackTrace();
                }
            }
            primaryKey = pk;
        }

        return primaryKey;
    }

    /**
     * Builds the values for insert and update from getListColumn, with bracketed keys. Numeric
     * primitives are put as their boxed types. Any other field is cast to String, so a field of
     * another type throws a ClassCastException, which is caught, and that column is left out.
     */
    public ContentValues getColumnValues() {
        ContentValues column = new ContentValues();
        Field[] fieldListSource;

        fieldListSource = getListColumn();
        for (int i = 0; i < fieldListSource.length; i++) {
            // index 0 is the primary key, which is never written
            if (i == 0) continue;
            Field field = fieldListSource[i];
            String fieldName = "[" + field.getName() + "]";
            try {
                if (field.getType().isAssignableFrom(int.class)) {
                    column.put(fieldName, (Integer) field.get(this));    // type
                } else if (field.getType().isAssignableFrom(short.class)) {
                    column.put(fieldName, (Short) field.get(this));    // type
                } else if (field.getType().isAssignableFrom(long.class)) {
                    column.put(fieldName, (Long) field.get(this));    // type
                } else if (field.getType().isAssignableFrom(float.class)) {
                    column.put(fieldName, (Float) field.get(this));    // type
                } else if (field.getType().isAssignableFrom(double.class)) {
                    column.put(fieldName, (Double) field.get(this));    // type
                } else {
                    column.put(fieldName, (String) field.get(this));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return column;
    }

    /**
     * Lists column names without brackets in getListColumn order, key first; this is the query
     * projection, so cursor column 0 is always the key.
     */
    public ArrayList<String> getColumn() {
        ArrayList<String> column = new ArrayList<String>();
        Field[] fieldListSource;

        fieldListSource = getListColumn();
        for (Field field : fieldListSource) {
            String fieldName = "" + field.getName();
            column.add(fieldName);
        }

        return column;
    }

    /**
     * Collects the key and then every other annotated field of the subclass, in the order
     * getDeclaredFields returns them, which Java does not specify; getColumn, getColumnValues and
     * the projection all depend on this array.
     */
    protected Field[] getListColumn() {
        if (listColum == null) {
            ArrayList<Field> column = new ArrayList<Field>();
            Field[] fieldListSource;

            fieldListSource = getClass().getDeclaredFields();

            Field pk = getPrimaryKey();
            if (pk != null) {
                column.add(pk);
            }

            for (Field field : fieldListSource) {

                // Lets getColumnValues read private fields through field.get.
                field.setAccessible(true);

                Annotation mAn = field.getAnnotation(DatabaseField.class);
                if (mAn != null && mAn instanceof DatabaseField && !field.equals(pk)) {
                    column.add(field);
                }
            }
            listColum = column.toArray(new Field[column.size()]);
        }

        return listColum;
    }

    /**
     * Inserts while newRecord is set, otherwise updates by primary key. A failed insert keeps
     * newRecord, so the next save() inserts again. Update returns true whatever the affected row
     * count, and the database is closed after each call.
     */
    public boolean save() {
        boolean status = false;

        DCDbHelper dbHp = db();
        if (dbHp == null) return status;

        SQLiteDatabase db = dbHp.getWritableDatabase();

        if (newRecord) {
            // The values leave out the key, so SQLite assigns the row id returned here, and that
            // id becomes the record's id.
            long stInsert = db.insert(getBracketTableName(), null, getColumnValues());
            // The cast to int truncates row ids above Integer.MAX_VALUE.
            if (stInsert != -1) {
                setId((int) stInsert);
                newRecord = false;
                status = true;
            } else {
                status = false;
            }

        } else {
            Field pk = getPrimaryKey();
            if (pk != null) {
                // Matches the unbracketed key column against the id this object holds.
                db.update(getBracketTableName(), getColumnValues(), pk.getName() + "=?", new String[]{Integer.toString(getId())});
                status = true;
            }
        }

        db.close();
        return status;
    }

    /**
     * Works only on tables with name and value columns: sets value on every row whose name equals
     * fieldName, and returns true when at least one row changed.
     */
    public boolean updateValueByName(String fieldName, String value) {
        DCDbHelper dbHp = db();
        int i = 0;
        if (dbHp == null) return false;
        SQLiteDatabase db = dbHp.getWritableDatabase();

        String strFilter = "name=?";

        ContentValues data = new ContentValues();
        data.put("value", value);
        i = db.update(getBracketTableName(), data, strFilter, new String[] { fieldName });
        return (i > 0)? true:false;
    }

    public boolean delete() {
        boolean status = false;

        // A record that was never saved or loaded has no row, so false is returned without
        // touching the database.
        if (!newRecord) {
            Field pk = getPrimaryKey();
            if (pk != null) {
                status = deleteByCondition(pk.getName() + "=?", new String[]{Integer.toString(this.getId())});
            }
        }

        return status;
    }

    /**
     * where and param go straight to SQLiteDatabase.delete, where a null where removes all rows;
     * true means at least one row was deleted.
     */
    public boolean deleteByCondition(String where, String[] param) {
        boolean status = false;

        DCDbHelper dbHp = db();
        if (dbHp == null) return status;

        SQLiteDatabase db = dbHp.getWritableDatabase();

        int isAffected = db.delete(getBracketTableName(), where, param);
        if (isAffected > 0) {
            status = true;
        } else {
            status = false;
        }

        db.close();
        return status;
    }

    /**
     * Reads column 0 as the key, relying on getColumn putting it first, and marks the record as
     * stored so a later save() updates it. A non-numeric value throws NumberFormatException.
     */
    protected void fillFromCursor(Cursor cursor) {
        setId(Integer.parseInt(cursor.getString(0)));
        newRecord = false;
    }

    /**
     * Runs the criteria, or selects all rows when criteria is null, over the columns from
     * getColumn. It returns a cursor already on its first row, or null when the query fails or
     * finds nothing. The empty cursor is closed here, so callers only close a non-null result.
     */
    private Cursor getQueryCriteria(SQLiteDatabase db, DCCriteria criteria) {
        boolean haveData = false;

        ArrayList<String> listColumn = getColumn();

        String whereClause = (criteria != null) ? criteria.whereClause : null;
        String[] whereArgs = (criteria != null) ? criteria.whereArgs   : null;
        String group   = (criteria != null) ? criteria.group           : null;
        String having  = (criteria != null) ? criteria.having          : null;
        String order   = (criteria != null) ? criteria.order           : null;
        String limit   = (criteria != null) ? criteria.limit           : null;

        String tableName = getBracketTableName();

        String[] columns = listColumn.toArray(new String[listColumn.size()]);
        Cursor cursor = null;

        // Sqlite param
        try {
            cursor = db.query(tableName, columns, whereClause, whereArgs, group, having, order, limit);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        if (cursor != null) {
            haveData = cursor.moveToFirst();
            if (!haveData) {
                cursor.close();
                cursor = null;
            }
        }

        return cursor;
    }

    /**
     * Looks up one row by key value and returns null when no row matches.
     */
    @SuppressWarnings("unchecked")
    public <T extends DCActiveModel> T getByPk(int pkValue) {
        Field pk = getPrimaryKey();

        DCCriteria criteria = new DCCriteria();
        criteria.whereClause = pk.getName() + "=?";
        criteria.whereArgs = new String[] {Integer.toString(pkValue)};

        return get(criteria);
    }

    /**
     * Only the first matching row is used. The subclass needs a public no-arg constructor.
     */
    @SuppressWarnings("unchecked")
    public <T extends DCActiveModel> T get(DCCriteria criteria) {

        T rec = null;

        DCDbHelper dbHp = db();
        if (dbHp == null) return null;

        SQLiteDatabase db = dbHp.getReadableDatabase();

        Cursor cursor = getQueryCriteria(db, criteria);

        if (cursor != null) {
            try {
                // The new record has the runtime class of this object, so calling get on a
                // subclass instance yields that subclass; the cast to T is unchecked.
                rec = (T) getClass().newInstance();
                rec.fillFromCursor(cursor);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            cursor.close();
        }

        // Cursor and database are both closed before returning, so the record holds only plain
        // copied field values.
        db.close();
        return rec;
    }

    /**
     * Builds one objectClass instance per matching row. The cast to T is unchecked, so a
     * mismatched T only fails where the caller uses the elements.
     */
    @SuppressWarnings("unchecked")
    public <T> ArrayList<T> getAll(DCCriteria criteria, Class<? extends DCActiveModel> objectClass) {

        ArrayList<T>  list = new ArrayList<>();
        DCDbHelper    dbHp;
        SQLiteDatabase db;
        Cursor cursor;

        dbHp = db();
        if (dbHp == null) return list;

        db = dbHp.getReadableDatabase();
        cursor = getQueryCriteria(db, criteria);

        if (cursor != null) {
            if (cursor.getColumnCount() > 0) {
                // getQueryCriteria has already moved to the first row, so each pass reads the
                // current row and then advances, even when instantiation fails and that row is
                // skipped.
                while (!cursor.isAfterLast()) {
                    try {
                        T o = (T) objectClass.newInstance();
                        DCActiveModel model = (DCActiveModel) o;
                        model.fillFromCursor(cursor);
                        list.add(o);
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }

        db.close();
        return list;
    }

    /**
     * Removes every row but keeps the table and its indexes, then deletes from sqlite_sequence by
     * the bracketed table name.
     */
    public void drop() {
        DCDbHelper dbHp = db();
        if (dbHp == null) return;

        SQLiteDatabase db = dbHp.getWritableDatabase();
        String tableName;

        tableName = getBracketTableName();
        db.delete(tableName, null, null);
        db.execSQL("DELETE FROM sqlite_sequence WHERE name = '" + tableName + "';");

        db.close();
    }

    /**
     * Builds a parameterised INSERT over all columns, the key included, with unbracketed table and
     * column names.
     */
    public String getInsertString() {
        ArrayList<String> listColumn = getColumn();
        String[] columnNames = new String[listColumn.size()];
        return createInsert(getTableName(), listColumn.toArray(columnNames));
    }

    /**
     * Example: table t with columns id and name gives "INSERT INTO t (id ,name) VALUES(  ? , ?)".
     * An empty column list is rejected because each trim below removes the trailing " ," left by
     * the last entry.
     */
    public static String createInsert(String tableName, String[] columnNames) {
        if (tableName == null || columnNames == null || columnNames.length == 0) {
            throw new IllegalArgumentException();
        }
        StringBuilder s = new StringBuilder();
        s.append("INSERT INTO ").append(tableName).append(" (");

        for (String column : columnNames) {
            s.append(column).append(" ,");
        }

        int length = s.length();
        s.delete(length - 2, length);

        s.append(") VALUES( ");
        for (int i = 0; i < columnNames.length; i++) {
            s.append(" ? ,");
        }

        length = s.length();
        s.delete(length - 2, length);

        s.append(")");
        return s.toString();
    }

    /**
     * Creates the shared helper on the first call with whatever actContext holds at that moment;
     * later context changes do not replace it.
     */
    public static DCDbHelper db() {
        if (dbHelper == null) {
            dbHelper = new DCDbHelper(actContext);
        }

        return dbHelper;
    }
}
