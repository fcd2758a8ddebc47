/*
 * Creates and upgrades the SQLite database from six model classes by running each class's
 * generated schema. onCreate splits each getTableBuilder result on ';' so that every table and
 * index statement runs separately, as execSQL takes one statement. onUpgrade drops each table and
 * rebuilds them all, so an upgrade from any older version discards every stored row.
 */
package com.torlavio.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.torlavio.db.model.Config;
import com.torlavio.db.model.Form;
import com.torlavio.db.model.Project;
import com.torlavio.db.model.SMS;
import com.torlavio.db.model.Static;
import com.torlavio.db.model.StaticData;

public class DCDbHelper extends SQLiteOpenHelper {

    protected static final String DB_NAME = "dcl-isikhnas";
    protected static final int DB_VERSION = 2;

    /**
     * Built through the no-arg constructors, which leave the shared context as it is. Each class
     * must carry DatabaseTable for getTableBuilder to work.
     */
    private DCActiveModel[] listModel = new DCActiveModel[] { new Config(), new Form(), new Project(), new Static(), new StaticData(), new SMS()};

    public DCDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (DCActiveModel model : listModel) {
            String sql = model.getTableBuilder();
            String[] queries = sql.split(";");
            for (String query : queries) {
                // The split leaves an empty piece after the final ';', which this check skips.
                if (query != null && ! query.isEmpty()) {
                    db.execSQL(query);
                    Log.d(DCDbHelper.class.getName(), "SQL exe: " + sql);
                }
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (DCActiveModel model : listModel) {
            // Uses the plain table name, the same name the bracketed create statement defined.
            db.execSQL("DROP TABLE IF EXISTS " + model.getTableName());
        }
        onCreate(db);
    }
}
