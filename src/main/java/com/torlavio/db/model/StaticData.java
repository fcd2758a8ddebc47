/*
 * Hierarchical reference rows, grouped by type and level. Each row's tree string is a prefix path,
 * so rows under a parent can be filtered. Rows are filled from a cursor, a JSON object, a map or a
 * split text line. updateDbStmt binds a row to a prepared statement in the column order given by
 * getOrderColumn. The list queries put a placeholder entry before the rows from the database.
 */
package com.torlavio.db.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.torlavio.db.DCActiveModel;
import com.torlavio.db.DCCriteria;
import com.torlavio.db.annotation.DatabaseField;
import com.torlavio.db.annotation.DatabaseTable;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable(name = "StaticData")
public class StaticData extends Base {

	@DatabaseField(length = 255)
	private String name;

	@DatabaseField(length = 15)
	private String code;

	/**
	 * Indexed because getByAttr filters on it with a prefix LIKE.
	 */
	@DatabaseField(isIndex = true, length = 25)
	private String tree;

	@DatabaseField
	private int level;

	/**
	 * Holds the source record's "id", which is separate from the base row id.
	 */
	@DatabaseField
	private int pk;

	@DatabaseField(isIndex = true)
	private int type;

	public StaticData(Context ctx) {
		super(ctx);
	}

	public StaticData() {
		this(null);
	}

	public static StaticData model(Context ctx) {
		return (StaticData) DCActiveModel.model(ctx, StaticData.class);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTree() {
		return tree;
	}

	public void setTree(String tree) {
		this.tree = tree;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getPk() {
		return pk;
	}

	public void setPk(int pk) {
		this.pk = pk;
	}

	/**
	 * Returns the distinct levels of the given type in ascending order, by grouping on level.
	 * Closes the cursor and the database before returning.
	 */
	public ArrayList<Integer> getRangeLevel(int type) {
		SQLiteDatabase db = db().getReadableDatabase();
		String table = this.getTableName();
		String[] columns = new String[] { "[level]" };
		String whereClause = "[type]=?";

		String[] whereArgs = new String[] { Integer.toString(type) };
		String groupBy = "[level]";
		String orderBy = "[level] asc";

		Cursor c = db.query(table, columns, whereClause, whereArgs, groupBy, null, orderBy);

		if (c != null) {
			c.moveToFirst();
		}

		ArrayList<Integer> list = new ArrayList<Integer>();

		while (!c.isAfterLast()) {
			list.add(c.getInt(c.getColumnIndex("level")));
			c.moveToNext();
		}
		c.close();
		db.close();
		return list;
	}

	/**
	 * The placeholder is named "Level N" and has id 0; level 2 gives "Level 2". The list queries
	 * put it first.
	 */
	public static ArrayList<StaticData> createBlankData(int level) {
		ArrayList<StaticData> list = new ArrayList<StaticData>();
		StaticData sd = new StaticData();
		sd.name = "Level " + level;
		sd.setLevel(level);
		sd.setId(0);
		list.add(sd);
		return list;
	}

	/**
	 * When code is given, only rows whose tree starts with it are kept; code "12" matches tree
	 * "1203". The result is the placeholder followed by the matches, sorted by name.
	 */
	public ArrayList<StaticData> getByAttr(int type, int level, String code) {

		DCCriteria criteria = new DCCriteria();
		String where = "[type]=? AND [level]=?";
		String[] args = new String[] { Integer.toString(type), Integer.toString(level) };
		
		if (code != null) {
			where = "[type]=? AND [level]=? AND [tree] like ?";
			args = new String[] { Integer.toString(type), Integer.toString(level),
					new StringBuilder(code).append("%").toString() };
		}

		criteria.whereClause = where;
		criteria.whereArgs = args;
		criteria.order = "[name]";
		ArrayList<StaticData> list = createBlankData(level);
		ArrayList<StaticData> listDb = getAll(criteria, StaticData.class);
		list.addAll(listDb);
		return list;
	}

	/**
	 * Returns all rows of one type sorted by name, after a placeholder entry.
	 */
	public ArrayList<StaticData> getByType(int type) {

		DCCriteria criteria = new DCCriteria();
		String where = "[type]=?";
		String[] args = new String[] { Integer.toString(type) };

		criteria.whereClause = where;
		criteria.whereArgs = args;
		criteria.order = "[name]";
		ArrayList<StaticData> list = createBlankData(level);
		ArrayList<StaticData> listDb = getAll(criteria, StaticData.class);
		list.addAll(listDb);
		return list;
	}

	@Override
	protected void fillFromCursor(Cursor c) {
		super.fillFromCursor(c);
		setName(c.getString(c.getColumnIndex("name")));
		setCode(c.getString(c.getColumnIndex("code")));
		setLevel(c.getInt(c.getColumnIndex("level")));
		setTree(c.getString(c.getColumnIndex("tree")));
		setType(c.getInt(c.getColumnIndex("type")));
		setPk(c.getInt(c.getColumnIndex("pk")));
	}

	@Override
	public void fillFromJSON(JSONObject data) {
		try {
			setCode(data.getString("code"));
			setLevel(data.optInt("level"));
			setPk(data.getInt("id"));
			setName(data.getString("name"));
			setTree(data.getString("tree"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * level and id must be String values, or the cast throws and the remaining setters are
	 * skipped. String.valueOf turns a missing key into the text "null".
	 */
	public void fillFromMap(Map<String, Object> data) {
		try {
			setCode(String.valueOf(data.get("code")));
			setLevel(Integer.parseInt((String) data.get("level")));
			setPk(Integer.parseInt((String) data.get("id")));
			setName(String.valueOf(data.get("name")));
			setTree(String.valueOf(data.get("tree")));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Columns are code, id, level, name and tree. Arrays longer than five are ignored, and at
	 * least three entries are needed. Blank numbers become 0 and quotes are stripped from the
	 * name. For example, ["A1","7","2","\"North\"","A1"] gives pk 7, level 2 and name North.
	 */
	public void fillFromArray(String[] data) {
		if (data.length <= 5) {
			setCode(data[0]);
			setPk(data[1].equals("") ? 0 : Integer.parseInt(data[1]));
			setLevel(data[2].equals("") ? 0 : Integer.parseInt(data[2]));
			setName(data.length > 3 ? data[3].replace("\"", "") : "");
			setTree(data.length > 4 ? data[4] : "");
		}
	}

	/**
	 * The order matches bind positions 1 to 6 in updateDbStmt.
	 */
	public String[] getOrderColumn() {
		return new String[] { "pk", "name", "tree", "code", "level", "type" };
	}

	/**
	 * Every value is bound as a string. On any exception the method returns null, so callers must
	 * check the result before executing it.
	 */
	public static SQLiteStatement updateDbStmt(StaticData data, SQLiteStatement stmt) {
		try {
			stmt.bindString(1, String.valueOf(data.getPk()));
			stmt.bindString(2, String.valueOf(data.getName()));
			stmt.bindString(3, String.valueOf(data.getTree()));
			stmt.bindString(4, String.valueOf(data.getCode()));
			stmt.bindString(5, String.valueOf(data.getLevel()));
			stmt.bindString(6, String.valueOf(data.getType()));
		} catch (Exception e) {
			e.printStackTrace();
			stmt = null;
		}
		return stmt;
	}

	/**
	 * Binds positions 1 to 5 only; type is not taken from the map.
	 */
	public static SQLiteStatement updateDbStmt(Map<String, Object> data, SQLiteStatement stmt) {
		try {
			stmt.bindString(1, String.valueOf(data.get("id")));
			stmt.bindString(2, String.valueOf(data.get("name")));
			stmt.bindString(3, String.valueOf(data.get("tree")));
			stmt.bindString(4, String.valueOf(data.get("code")));
			stmt.bindString(5, String.valueOf(data.get("level")));
		} catch (Exception e) {
			e.printStackTrace();
			stmt = null;
		}
		return stmt;
	}

	@Override
	public String toString() {
		return this.getName();
	}

}
