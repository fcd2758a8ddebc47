/*
 * Maps subclasses to SQLite tables by reflecting over their DatabaseTable and DatabaseField
 * annotations. Each instance works out its table name, key field and column list once and caches
 * them. getTableBuilder turns these into schema SQL, getColumnValues into the ContentValues that
 * save writes, and getColumn into the projection that queries read. The newRecord flag is set by
 * the constructor and cleared by a successful insert or by fillFromCursor; it picks insert or
 * update in save and guards delete. Static state holds the last non-null context, the instances
 * handed out by model(), and one lazily built DCDbHelper.
 */
package com.torlavio.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.torlavio.db.annotation.DatabaseField;
import com.torlavio.db.annotation.DatabaseTable;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class DCActiveModel {


    /**
     * Shared by every model. Only a non-null context replaces it, and db() reads it once, when the
     * helper is first built.
     */
    protected static Context actContext = null;
    /**
     * Filled by model() and never cleared. It holds at most one instance per class name, because
     * lookup runs before add.
     */
    private static List<DCActiveModel> models = new ArrayList<DCActiveModel>();

    /**
     * The fallback key: getPrimaryKey uses it only when the subclass declares no id field. It
     * lives on this class, so scans of the subclass's declared fields reach it only through
     * getPrimaryKey.
     */
    @DatabaseField(id = true) private int id;

    /**
     * Built once by db() and shared by all models, whatever context they were given later.
     */
    private static DCDbHelper dbHelper = null;
    private String tableName = null;

    /**
     * Per-instance caches, filled on first use by getPrimaryKey and getListColumn.
     */
    private Field primaryKey = null;
    private Field[] listColum = null;


    /**
     * True until an insert succeeds or a row is loaded. save inserts while it is true and updates
     * once it is false.
     */
    protected boolean newRecord = false;


    public DCActiveModel() {
        this(null);
    }

    /**
     * Sets the shared context. The no-arg constructor, which get() and getAll() reach through
     * newInstance(), passes null, which leaves it as it is.
     */
    public DCActiveModel(Context context) {
        if (context != null) actContext = context;
        newRecord = true;
    }

    /**
     * Returns the cached instance for this class if there is one. Otherwise it builds one through
     * a public (Context) constructor. A null context leaves the shared one untouched.
     */
    public static DCActiveModel model(Context context, Class<? extends DCActiveModel> model) {
        if (context != null) actContext = context;
        // Matching is by class name, so a second call for the same class returns the first
        // instance, though a non-null context is still stored above.
        if (models.size() > 0) {
            for (DCActiveModel m : models) {
                if (m.getClass().getName().equals(model.getName())) {
                    Log.d("DCActiveModel", "Same name matched: " + model.getName());
                    return m;
                }
            }
        }
        DCActiveModel instance = null;
        try {
            Constructor<?> constructor = model.getConstructor(Context.class);
            // The context may be null here. On any listed reflection failure the trace is printed,
            // nothing is cached, and null is returned.
            instance = (DCActiveModel)constructor.newInstance(context);
            models.add(instance);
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

        return instance;
    }

    public int getId() { return this.id; }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The bracketed form quotes the name in SQL text. sqlite_sequence and getInsertString need the
     * plain name from getTableName.
     */
    public String getBracketTableName() {
        return "["+this.getTableName()+"]";
    }

    /**
     * Defaults to the fully qualified class name, for example com.torlavio.db.model.Config, unless
     * a DatabaseTable annotation supplies a name. The result is cached after the first call.
     */
    public String getTableName() {
        if (this.tableName == null) {
            String name = this.getClass().getName();
            Annotation[] listAn = this.getClass().getDeclaredAnnotations();
            for (Annotation an : listAn) {
                if (an != null && an instanceof DatabaseTable) {
                    DatabaseTable dt = (DatabaseTable) an;
                    name = dt.name();
                }
            }
            this.tableName = name;
        }
        return this.tableName;
    }

    /**
     * Returns the create-table statement followed by any index statements, each ending in ';',
     * which DCDbHelper.onCreate splits apart. The class must carry DatabaseTable, since its
     * autoincrement flag is read here.
     */
    public String getTableBuilder() {
        StringBuilder sb = new StringBuilder();
        String name = this.getTableName();
        sb.append("create table [" + name + "] (");
        List<String> fieldList = new ArrayList<String>();
        DatabaseTable table = this.getClass().getAnnotation(DatabaseTable.class);
        Field pk = this.getPrimaryKey();
        // The key column always comes first and is always integer. The autoincrement keyword is
        // appended only when the table asks for it.
        fieldList.add("[" + pk.getName() + "] integer not null primary key " + (table.isAutoIncrementPK() ? "autoincrement" : ""));
        Field[] fieldListSource = getClass().getDeclaredFields();
        String idx = "";
        for (Field f : fieldListSource) {
            f.setAccessible(true);
            Annotation an = f.getAnnotation(DatabaseField.class);
            if (an != null && an instanceof DatabaseField) {
                String type = "";
                String fieldName = f.getName();
                DatabaseField dbf = (DatabaseField)an;
                if (! dbf.id()) {

                    // isIndex wins when both flags are set. A field code in table form gives
                    // CREATE INDEX form_code_index ON [form](code);
                    if (dbf.isIndex()) {
                        idx += "CREATE INDEX " + name + "_" + fieldName + "_index" + " ON [" + name + "](" + fieldName + ");";
                    } else if (dbf.isUniqueIndex()) {
                        idx += "CREATE UNIQUE INDEX " + name + "_" + fieldName + "_index" + " ON [" + name + "](" + fieldName + ");";
                    }

                    Class<?> fldType = f.getType();
                    // Only int maps to integer, and float and double map to REAL. Everything else,
                    // long, short and String included, becomes VARCHAR(length) when a length is
                    // given, otherwise text. Length 20 with canBeNull false gives " VARCHAR(20)
                    // not null".
                    if (fldType.isAssignableFrom(int.class)) {
                        type = " integer";
                    } else if (fldType.isAssignableFrom(float.class) || fldType.isAssignableFrom(double.class)) {
                        type = " REAL";
                    } else {
                        if (dbf.length() != -1) {
                            type = " VARCHAR(" + dbf.length() + ")";
                        } else {
                            type = " text";
                        }
                    }
                    if (dbf.canBeNull()) {
                        type += " null";
                    } else {
                        type += " not null";
                    }
                }
                // The key was already added at the head of the list, so it is skipped here.
                if (! f.equals(pk)) fieldList.add("[" + fieldName + "]" + type);
            }
        }
        sb.append(TextUtils.join(", ", fieldList));
        sb.append(");");
        if (! TextUtils.isEmpty(idx)) {
            sb.append(idx);
        }

        return sb.toString();
    }

    /**
     * The field declared on the subclass that is marked id; when there is none, this falls back
     * to the inherited id field. Either is cached.
     */
    public Field getPrimaryKey() {
        // Scans only the fields the concrete class declares, in the order getDeclaredFields
        // returns them.
        if (this.primaryKey == null) {
            boolean isAutoPk = false;
            Field pk = null;
            Field[] fieldListSource = getClass().getDeclaredFields();
            for (Field f : fieldListSource) {
                f.setAccessible(true);
                Annotation an = f.getAnnotation(DatabaseField.class);
                if (an != null && an instanceof DatabaseField) {
                    DatabaseField dbf = (DatabaseField)an;
                    if (dbf.id()) {
                        // The first field marked id is cached and returned at once.
                        return this.primaryKey = f;
                    }
                }
            }
            if (! isAutoPk) {
                try {
                    // The private id declared on this base class; reading it from here needs no
                    // setAccessible call.
                    pk = DCActiveModel.class.getDeclaredField("id");
                } catch (NoSuchFieldException e) {
                    pk = null;
                    e.printStackTrace();
                }
            }

            this.primaryKey = pk;
        }

        return this.primaryKey;
    }

    /**
     * Keys are bracketed column names. An autoincrement table leaves the key column out, so SQLite
     * assigns it on insert; a table whose keys come from the server (isAutoIncrementPK false)
     * writes it.
     */
    public ContentValues getColumnValues() {
        ContentValues column = new ContentValues();
        Field[] fieldListSource = this.getListColumn();
        for (int i = 0; i < fieldListSource.length; i++) {
            // Index 0 is always the key, because getListColumn puts it first. An autoincrement key
            // is left out of the values.
            if (i == 0 && getClass().getAnnotation(DatabaseTable.class).isAutoIncrementPK()) { continue; }
            Field f = fieldListSource[i];
            String fieldName = "["+f.getName()+"]";
            try {
                // isAssignableFrom on a primitive class matches only that primitive, so boxed
                // types fall through to the text branch.
                if (f.getType().isAssignableFrom(int.class)) {
                    column.put(fieldName, (Integer)f.get(this));
                } else if (f.getType().isAssignableFrom(short.class)) {
                    column.put(fieldName, (Short)f.get(this));
                } else if (f.getType().isAssignableFrom(long.class)) {
                    column.put(fieldName, (Long)f.get(this));
                } else if (f.getType().isAssignableFrom(float.class)) {
                    column.put(fieldName, (Float)f.get(this));
                } else if (f.getType().isAssignableFrom(double.class)) {
                    column.put(fieldName, (Double)f.get(this));
                } else {
                    // Any other type (boolean, a boxed number, ...) is stored as its text.
                    column.put(fieldName, f.get(this) != null ? f.get(this).toString() : null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return column;
    }

    /**
     * Plain column names in getListColumn order, key first. As the query projection, this makes
     * cursor column 0 the key, which fillFromCursor relies on.
     */
    public ArrayList<String> getColumn() {
        ArrayList<String> column = new ArrayList<String>();
        Field[] fieldListSource = this.getListColumn();
        for (Field f : fieldListSource) {
            String fieldName = f.getName();
            column.add(fieldName);
        }
        return column;
    }

    /**
     * Key field first, then every other annotated field declared on the concrete class. Superclass
     * fields other than the fallback id are never included.
     */
    protected Field[] getListColumn() {
        if (this.listColum == null) {
            ArrayList<Field> column = new ArrayList<Field>();
            Field[] fieldListSource = getClass().getDeclaredFields();
            Field pk = this.getPrimaryKey();
            if (pk != null) {
                column.add(pk);
            }
            for (Field f : fieldListSource) {
                f.setAccessible(true);
                Annotation an = f.getAnnotation(DatabaseField.class);
                if (an != null && an instanceof DatabaseField && ! f.equals(pk)) {
                    column.add(f);
                }
            }
            this.listColum = column.toArray(new Field[column.size()]);
        }
        return this.listColum;
    }


    public boolean save() {
        SQLiteDatabase db = db().getWritableDatabase();
        boolean status = false;
        if (this.newRecord) {
            // Column names in the values are bracketed, and ContentValues keys are used directly
            // as column names in the insert.
            long stInsert = db.insert(this.getBracketTableName(), null, this.getColumnValues());
            // insert returns -1 on failure. The record then keeps its id and stays new, so that
            // another save inserts it again.
            if (stInsert != -1) this.setId((int)stInsert);
            this.newRecord = (stInsert == -1);
            status = (stInsert != -1);
        } else {
            // The match value always comes from getId(), the inherited id, whichever field is the
            // key.
            Field pk = this.getPrimaryKey();
            if (pk != null) {
                // Reports true only when a row matched.
                status = db.update(this.getBracketTableName(), this.getColumnValues(), pk.getName() + "=?", new String[]{Integer.toString(this.getId())}) > 0;
            }
        }

        // Each call opens and closes the database, while the shared helper stays.
        db.close();
        return status;
    }


    /**
     * Only a loaded or saved record is deleted by its key. Returns true only when a row was
     * removed.
     */
    public boolean delete() {
        SQLiteDatabase db = db().getWritableDatabase();
        boolean status = false;
        if (! this.newRecord) {
            Field pk = this.getPrimaryKey();
            if (pk != null) {
                int deleted = db.delete(this.getBracketTableName(), pk.getName() + "=?", new String[]{Integer.toString(this.getId())});
                status = (deleted > 0);
            }
        }

        db.close();
        return status;
    }

    /**
     * Reads only the key, from column 0 as text, and marks the record as stored so that save
     * updates it.
     */
    protected void fillFromCursor(Cursor cur) {
        this.setId(Integer.parseInt(cur.getString(0)));
        this.newRecord = false;
    }


    /**
     * A null criteria queries the whole table. The cursor is moved to its first row so callers can
     * read at once; on an empty result it is already after the last row.
     */
    private Cursor getQueryCriteria(SQLiteDatabase db, DCCriteria crit) {
        ArrayList<String> listColumn = this.getColumn();
        String sel = (crit != null) ? crit.whereClause : null;
        String[] selArg = (crit != null) ? crit.whereArgs : null;
        String grp = (crit != null) ? crit.group : null;
        String hav = (crit != null) ? crit.having : null;
        String ord = (crit != null) ? crit.order : null;
        String limit = (crit != null) ? crit.limit : null;
        Cursor cursor = db.query(this.getBracketTableName(), listColumn.toArray(new String[listColumn.size()]), sel, selArg, grp, hav, ord, limit);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * Builds an equality criteria on the unbracketed key name and delegates to get.
     */
    public <T extends  DCActiveModel> T getByPk(int id) {

        Field pk = this.getPrimaryKey();
        DCCriteria crit = new DCCriteria();
        crit.whereClause = pk.getName()+"=?";
        crit.whereArgs = new String[]{Integer.toString(id)};

        return this.get(crit);

    }

    /**
     * Only the first row of the result is read. The record is made through the public no-arg
     * constructor, so the shared context is not touched.
     */
    public <T extends  DCActiveModel> T get(DCCriteria crit) {
        SQLiteDatabase db = db().getReadableDatabase();
        Cursor cursor = this.getQueryCriteria(db, crit);
        T rec = null;
        try {
            rec = (T) getClass().newInstance();
            rec.fillFromCursor(cursor);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        cursor.close();
        db.close();
        return rec;
    }

    /**
     * An empty result gives an empty list, since the cursor starts after its last row. A row whose
     * instance cannot be made is skipped, but the loop still advances.
     */
    public <T> ArrayList<T> getAll(DCCriteria crit, Class<? extends DCActiveModel> clss) {
        ArrayList<T> list = new ArrayList<T>();
        SQLiteDatabase db = db().getReadableDatabase();
        Cursor cursor = this.getQueryCriteria(db, crit);
        while (! cursor.isAfterLast()) {
            try {
                T rec = (T) clss.newInstance();
                ((DCActiveModel)rec).fillFromCursor(cursor);
                list.add(rec);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Removes every row but keeps the table.
     */
    public void drop() {
        SQLiteDatabase db = db().getWritableDatabase();
        String tbName = this.getBracketTableName();
        db.delete(tbName, null, null);
        // sqlite_sequence keeps the plain table name, without brackets
        db.execSQL("DELETE FROM sqlite_sequence WHERE name = ?", new Object[]{this.getTableName()});
        db.close();
    }

    /**
     * This always includes the key column and uses the unbracketed table name.
     */
    public String getInsertString() {
        ArrayList<String> listColumn = this.getColumn();
        String[] columnNames = new String[listColumn.size()];
        return createInsert(this.getTableName(), listColumn.toArray(columnNames));
    }

    /**
     * For table t and columns {a, b}, this gives "INSERT INTO t (a ,b) VALUES(  ? , ?)", one
     * placeholder per column.
     */
    public static String createInsert(final String tableName,
                                      final String[] columnNames) {
        // Empty input is rejected because the trims below would otherwise remove the opening
        // parenthesis.
        if (tableName == null || columnNames == null || columnNames.length == 0) {
            throw new IllegalArgumentException();
        }
        final StringBuilder s = new StringBuilder();
        s.append("INSERT INTO ").append(tableName).append(" (");
        for (final String column : columnNames) {// Add column names
            s.append(column).append(" ,");
        }
        int lastIndex = s.length();
        // Removes the trailing " ," after the last column name.
        s.delete(lastIndex - 2, lastIndex);
        s.append(") VALUES( ");
        for (int i = 0; i < columnNames.length; i++) {// Add positional args
            s.append(" ? ,");
        }
        lastIndex = s.length();
        s.delete(lastIndex - 2, lastIndex);
        s.append(")");
        return s.toString();
    }

    /**
     * Lazily builds the shared helper with whatever context is stored at that moment. Later
     * contexts do not replace it.
     */
    public static DCDbHelper db() {
        if (dbHelper == null) {
            dbHelper = new DCDbHelper(actContext);
        }

        return dbHelper;
    }
}
