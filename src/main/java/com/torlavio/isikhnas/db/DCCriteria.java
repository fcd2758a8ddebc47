package com.torlavio.isikhnas.db;

/**
 * All-null fields select every row; values go straight to SQLiteDatabase.query.
 */
public class DCCriteria {

    public String whereClause   = null;     // where clause like (key1=? and key2=?) ...
    public String[] whereArgs   = null;     // where args like [ "a", "b" ...]
    public String group         = null;     // group by clause
    public String order         = null;     // order by clause
    public String limit         = null;     // limit clause
    public String having        = null;     // having clause

}
