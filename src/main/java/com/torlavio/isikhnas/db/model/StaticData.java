/*
 * Holds one row of coded reference data, grouped by type and level and placed in a dotted tree,
 * and copies it between the SQLite table, JSON, key maps, string arrays and prepared statements.
 * Rows come back through getAll with a DCCriteria filter or through a raw grouped query. Each fill
 * method copies only the columns its source carries, and updateDbStmt binds by position in
 * getOrderColumn's order.
 */
package com.torlavio.isikhnas.db.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.torlavio.isikhnas.db.DCActiveModel;
import com.torlavio.isikhnas.db.DCCriteria;
import com.torlavio.isikhnas.db.annotation.DatabaseField;
import com.torlavio.isikhnas.db.annotation.DatabaseTable;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable(name = "StaticData")
public class StaticData extends Base{
	@DatabaseField (length = 255)
	private String name;
	/**
	 * Both accessors strip double quotes; getByAttr finds child rows by matching this value
	 * followed by a dot as a prefix.
	 */
	@DatabaseField(isIndex = true,length = 25)
	private String tree;
	@DatabaseField(isIndex = true)
	private int type;
	@DatabaseField
	private int level;
	@DatabaseField (length = 15)
	private String code;
	/**
	 * Filled from the "id" key of JSON and maps, and bound at position 1 by updateDbStmt.
	 */
	@DatabaseField
	private int pk;
	
	public StaticData(Context context) {
		super(context);
	}
	
	public StaticData(){
		this(null);
	}
	
	public static StaticData model(Context context){
		return (StaticData)DCActiveModel.model(context, StaticData.class);
	}
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The getter also writes the stripped value back to the field, so a stored 4.2 wrapped in
	 * double quotes becomes 4.2 for good.
	 */
	public String getTree() {
		if(tree!=null)
			tree = tree.replace("\"", "");
		return tree;
	}
	public void setTree(String tree) {
		if(tree!=null)
			tree = tree.replace("\"", "");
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
		return code!=null?code.replace("\"", ""):code;
	}
	public void setCode(String code) {
		if(code!=null)
			code.replace("\"", "");
		this.code = code;
	}
	public int getPk() {
		return pk;
	}
	public void setPk(int pk) {
		this.pk = pk;
	}
	
	/**
	 * Returns each level present for the type once, in ascending order, through GROUP BY; stored
	 * levels 2, 1, 2, 3 give [1, 2, 3]. The database from db() is closed before returning.
	 */
	public ArrayList<Integer> getRangeLevel(int type){
		SQLiteDatabase db = db().getReadableDatabase();
		String tableName = this.getTableName();
		String [] columns = {"[level]"};
		String whereClause = "[type]=?";
		String [] whereArgs = {Integer.toString(type)};
		String groupBy = "[level]";
		String having = null;
		String orderby = "[level] asc";
		Cursor cursor = db.query(tableName, columns, whereClause, whereArgs, groupBy, having, orderby);
		if(cursor!=null) cursor.moveToFirst();
		ArrayList<Integer> result = new ArrayList<Integer>();
		while(!cursor.isAfterLast())
			{
				int level = cursor.getInt(cursor.getColumnIndex("level"));
				result.add(level);
				cursor.moveToNext();
			}
		cursor.close();
		db.close();
		return result;
	}
	
	/**
	 * Ignores level and returns a new empty list, so the query methods return only database rows.
	 */
	public static ArrayList<StaticData> createBlankData(int level){
		return new ArrayList<StaticData>();
	}
	
	/**
	 * With a tree, the LIKE pattern tree plus ".%" selects rows below that node: tree "12" matches
	 * "12.3" and "12.3.4", and the level filter keeps one depth. Without a tree, every row of that
	 * type and level is returned, ordered by tree.
	 */
	public ArrayList<StaticData> getByAttr(int type,int level,String tree){
		DCCriteria criteria = new DCCriteria();
		String whereClause = "[type]=? AND [level]=?";
		String [] whereArgs = {Integer.toString(type),Integer.toString(level)};
		
		if(tree!=null){
			whereClause = "[type]=? AND [level]=? AND [tree] like ?";
			whereArgs = new String[]{Integer.toString(type),Integer.toString(level),tree+".%"};
		}
		criteria.whereClause = whereClause;
		criteria.whereArgs = whereArgs;
		criteria.order = "[tree] asc";
		
		ArrayList<StaticData> result = createBlankData(level);
		ArrayList<StaticData> listDb = getAll(criteria, StaticData.class);
		result.addAll(listDb);
		return result;
	}
	
	/**
	 * Passes this instance's level to createBlankData, where it has no effect; rows are ordered by
	 * name.
	 */
	public ArrayList<StaticData> getByType(int type){
		DCCriteria criteria = new DCCriteria();
		String whereClause = "[type]=?";
		String [] whereArgs = {Integer.toString(type)};
		criteria.whereClause = whereClause;
		criteria.whereArgs = whereArgs;
		criteria.order = "[name]";
		
		ArrayList<StaticData> result = createBlankData(level);
		ArrayList<StaticData> listDb = getAll(criteria, StaticData.class);
		result.addAll(listDb);
		return result;
	}
	
	/**
	 * Reads each column by name, so the cursor must include name, code, level, tree, type and pk.
	 */
	@Override
	protected void fillFromCursor(Cursor c) {
		super.fillFromCursor(c);
		this.setName(c.getString(c.getColumnIndex("name")));
		this.setCode(c.getString(c.getColumnIndex("code")));
		this.setLevel(c.getInt(c.getColumnIndex("level")));
		this.setTree(c.getString(c.getColumnIndex("tree")));
		this.setType(c.getInt(c.getColumnIndex("type")));
		this.setPk(c.getInt(c.getColumnIndex("pk")));
	}
	
	/**
	 * Type is not read and keeps its value, and level becomes 0 when absent. A missing code, id,
	 * name or tree throws JSONException and stops the later setters: without "id", code and level
	 * are set but pk, name and tree stay unchanged.
	 */
	@Override
	public void fillFromJSON(JSONObject json) {
		try {
			this.setCode(json.getString("code"));
			this.setLevel(json.optInt("level"));
			this.setPk(json.getInt("id"));
			this.setName(json.getString("name"));
			this.setTree(json.getString("tree"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Absent code, name or tree keys become the text "null" through String.valueOf. The level and
	 * id values must be Strings; a missing or non-numeric one throws, the exception is only
	 * printed, and the later setters are skipped.
	 */
	public void fillFromMap(Map<String, Object> map) {
		try {
			this.setCode(String.valueOf(map.get("code")));
			this.setLevel(Integer.parseInt((String) map.get("level")));
			this.setPk(Integer.parseInt((String) map.get("id")));
			this.setName(String.valueOf(map.get("name")));
			this.setTree(String.valueOf(map.get("tree")));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Columns are positional: 0 pk or name, 1 code, 2 level, 3 tree. {"7.0", "A1", "2", "7.3"}
	 * gives pk 7, code A1, level 2 and tree 7.3, and shorter arrays set only what they hold.
	 */
	public void fillFromArray(String []s) {
		if(s.length>1)
			this.setCode(s[1]);
		
		if(s.length>0){
			// A numeric first column is taken as pk (a decimal part is dropped), and anything else as
			// name.
			if(s[0].matches("-?\\d+(\\.\\d+)?"))  //match a number with optional '-' and decimal.
			    this.setPk(s[0].equals("")? 0 : (int) Double.parseDouble(s[0]));
			else
				this.setName(s[0].replace("\"", ""));
		}
			
		// Integer.parseInt accepts only whole numbers, so a level such as 2.0 throws
		// NumberFormatException out of this method.
		if(s.length>2)
			this.setLevel(s[2].equals("")? 0 : Integer.parseInt(s[2]));
		if(s.length>3)
			this.setTree(s.length>3?s[3]:"");
	}
	
	public String[] getOrderColumn(){
		return new String[] {"pk","name","tree","code","level","type"};
	}
	
	/**
	 * Binds every column as text at positions 1 to 6, so a null name is stored as "null". On any
	 * failure the stack trace is printed and null is returned in place of the statement.
	 */
	public static SQLiteStatement updateDbStmt(StaticData data,SQLiteStatement stmt){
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
	 * Binds only positions 1 to 5, with "id" as pk. Position 6 (type) keeps its last binding, or
	 * NULL if it was never bound or was cleared.
	 */
	public static SQLiteStatement updateDbStmt(Map<String, Object> map,SQLiteStatement stmt){
		try {
			stmt.bindString(1, String.valueOf(map.get("id")));
			stmt.bindString(2, String.valueOf(map.get("name")));
			stmt.bindString(3, String.valueOf(map.get("tree")));
			stmt.bindString(4, String.valueOf(map.get("code")));
			stmt.bindString(5, String.valueOf(map.get("level")));
		} catch (Exception e) {
			e.printStackTrace();
			stmt = null;
		}
		
		return stmt;
	}
	
	public String toString(){
		return getName();
	}
}
