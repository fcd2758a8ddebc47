/*
 * Row model for one static entry, identified by the server id sid and carrying a version that
 * Project compares to decide whether static data must be refreshed. An entry is filled either from
 * a JSON object, where the id key maps to sid, or from a database cursor. Two entries are equal
 * when both their sid and their version match.
 */
package com.torlavio.isikhnas.db.model;

import android.content.Context;
import android.database.Cursor;

import com.torlavio.isikhnas.db.DCActiveModel;
import com.torlavio.isikhnas.db.DCCriteria;
import com.torlavio.isikhnas.db.annotation.DatabaseField;
import com.torlavio.isikhnas.db.annotation.DatabaseTable;

import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable(name = "Static", isAutoIncrementPK = true)
public class Static extends Base {
    @DatabaseField
    private int sid;
    @DatabaseField(length = 255)
    private String name;
    @DatabaseField
    private int version;

    public Static(Context ctx){
        super(ctx);
    }

    public Static(){this(null);}

    public static Static model(Context ctx) {
        return (Static) DCActiveModel.model(ctx, Static.class);
    }

    /**
     * Upper-cases the first letter and lower-cases the rest, so "CATTLE" becomes "Cattle"; a
     * one-letter or empty name is simply upper-cased.
     */
    public String getName() {
        return name.length() > 1 ? name.substring(0, 1).toUpperCase() + name.substring(1).toLowerCase() : name.toUpperCase();
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Matches the stored name exactly, not the reformatted value that getName returns.
     */
    public Static getByName(String nm) {
        DCCriteria criteria = new DCCriteria();
        criteria.whereClause = "[name]=?";
        criteria.whereArgs = new String[] { nm };
        return this.get(criteria);
    }

    /**
     * A missing or mistyped key stops filling at that point and leaves the later fields unset.
     */
    @Override
    public void fillFromJSON(JSONObject obj) {
        try {
            setSid(obj.getInt("id"));
            setName(obj.getString("name"));
            setVersion(obj.getInt("version"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void fillFromCursor(Cursor cur) {
        super.fillFromCursor(cur);
        setSid(cur.getInt(cur.getColumnIndex("sid")));
        setName(cur.getString(cur.getColumnIndex("name")));
        setVersion(cur.getInt(cur.getColumnIndex("version")));
    }

    public boolean isDifferentVersion(Static st) {
        return this.getVersion() != st.getVersion();
    }

    public boolean isSameId(Static st) {
        return this.getSid() == st.getSid();
    }

    /**
     * Only another Static with the same sid and the same version is equal; any other object, or
     * null, gives false.
     */
    @Override
    public boolean equals(Object obj) {
        boolean sameSame = false;
        if (obj != null && obj instanceof Static) {
            sameSame = this.isSameId((Static) obj)
                    && !this.isDifferentVersion((Static) obj);
        }
        return sameSame;
    }
}
