/*
 * Opens the database named by DB_NAME at DB_VERSION and keeps one instance of every model to build
 * its schema. On first creation, each model's table and index statements run. When
 * SQLiteOpenHelper finds an older stored version, it calls onUpgrade, which drops every model
 * table except Config, losing their rows, and then rebuilds them through onCreate.
 */
package com.torlavio.isikhnas.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.torlavio.isikhnas.db.model.Config;
import com.torlavio.isikhnas.db.model.Form;
import com.torlavio.isikhnas.db.model.GroupForm;
import com.torlavio.isikhnas.db.model.Project;
import com.torlavio.isikhnas.db.model.SMS;
import com.torlavio.isikhnas.db.model.Static;
import com.torlavio.isikhnas.db.model.StaticData;

public class DCDbHelper extends SQLiteOpenHelper {

    protected static final String DB_NAME    = "dcl-isikhnas";
    /**
     * Raising this number sends existing databases through onUpgrade.
     */
    protected static final int DB_VERSION = 9;

    private DCActiveModel[] listModel = null;
    {
        // One instance per table, built through the no-arg constructors, which leave DCActiveModel's
        // shared context as it is.
        listModel = new DCActiveModel[] {
                new Config(),
                new Form(),
                new GroupForm(),
                new Project(),
                new Static(),
                new StaticData(),
                new SMS()
        };
    }

    public DCDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (DCActiveModel model : listModel) {
            String sql = model.getTableBuilder();
            // execSQL runs a single statement, so the chained statements from getTableBuilder are
            // split apart, and empty pieces are skipped.
            String[] queries = sql.split(";");
            for (String query : queries) {
                if (query != null && !query.isEmpty()) {
                    db.execSQL(query);
                    Log.d(DCDbHelper.class.getName(), "SQL exe: " + sql);
                }
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Config table is kept across upgrades
        for (DCActiveModel model: listModel) {
            if (model instanceof Config) {
                continue;
            }
            String sql = "DROP TABLE IF EXISTS " + model.getTableName();
            db.execSQL(sql);
            Log.d(DCDbHelper.class.getName(), "[OnUpgrade] SQL exe: " + sql);
        }

        // Config still exists at this point, and CREATE TABLE IF NOT EXISTS leaves it unchanged,
        // so changes to Config's fields do not reach an existing table.
        onCreate(db);
    }
}
