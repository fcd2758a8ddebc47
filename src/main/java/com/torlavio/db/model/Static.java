/*
 * One row per static dataset listed in a project, holding its id, name and version. Project fills
 * these rows from its payload, saves them, and compares their versions to detect updates. The id
 * comes from the payload, because the table does not auto-increment its key.
 */
package com.torlavio.db.model;

import android.content.Context;
import android.database.Cursor;

import com.torlavio.db.DCActiveModel;
import com.torlavio.db.DCCriteria;
import com.torlavio.db.annotation.DatabaseField;
import com.torlavio.db.annotation.DatabaseTable;

import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable(name = "Static", isAutoIncrementPK = false)
public class Static extends Base {

	@DatabaseField(length = 255)
	private String name;

	@DatabaseField
	private int version;

	public Static(Context ctx) {
		super(ctx);
	}

	public Static() {
		this(null);
	}

	public static Static model(Context ctx) {
		return (Static) DCActiveModel.model(ctx, Static.class);
	}

	/**
	 * Title-cases the stored name, so "DISTRICT" gives "District"; a one-character name is just
	 * upper-cased.
	 */
	public String getName() {
		return name.length() > 1 ? new StringBuilder(name.substring(0, 1).toUpperCase()).append(
				name.substring(1).toLowerCase()).toString() : name.toUpperCase();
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
	 * Matches the stored name exactly, not the title-cased form that getName returns.
	 */
	public Static getByName(String label) {
		DCCriteria criteria = new DCCriteria();
		String where = "[name]=?";
		String[] args = new String[] { label };
		criteria.whereClause = where;
		criteria.whereArgs = args;
		return get(criteria);
	}

	@Override
	public void fillFromJSON(JSONObject data) {
		try {
			// A missing key stops the fill there; setters that already ran keep their values.
			setId(data.getInt("id"));
			setName(data.getString("name"));
			setVersion(data.getInt("version"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void fillFromCursor(Cursor c) {
		super.fillFromCursor(c);
		setName(c.getString(c.getColumnIndex("name")));
		setVersion(c.getInt(c.getColumnIndex("version")));
	}

}
