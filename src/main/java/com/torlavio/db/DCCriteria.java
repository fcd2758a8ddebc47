/*
 * Holds optional query parts for SQLiteDatabase.query; null fields are left out.
 */
package com.torlavio.db;

public class DCCriteria {
    public String whereClause = null;
    public String[] whereArgs = null;
    public String group = null;
    public String order = null;
    public String limit = null;
    public String having = null;
}
