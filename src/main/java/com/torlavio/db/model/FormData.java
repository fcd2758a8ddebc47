/*
 * One field of a form, stored in the FormData table and tied to its form by formId. It is filled
 * from a JSON field object or from a cursor row. Both paths hand the three array attributes
 * (validate, group, values) to the setXFromString helpers, which store the raw text in the column
 * field and parse it into the lists validationRule, groupMap and valuesMap. Group entries are
 * themselves FormData, parsed recursively through fillFromJSON, and isType compares the normalised
 * type with the TYPE_ strings.
 */
package com.torlavio.db.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.torlavio.db.DCActiveModel;
import com.torlavio.db.annotation.DatabaseField;
import com.torlavio.db.annotation.DatabaseTable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable(name = "FormData")
public class FormData extends Base {

	/**
	 * These strings are lowercase because isType lowercases the stored type before comparing;
	 * "check digit" keeps its inner space, which trim does not remove.
	 */
	public static String TYPE_BOOL = "boolean";
	public static String TYPE_SELECT = "select";
	public static String TYPE_GPS = "gps";
	public static String TYPE_STATIC = "static";
	public static String TYPE_GROUP = "group";
	public static String TYPE_INTEGER = "integer";
	public static String TYPE_CHECK_DIGIT = "check digit";
	public static String TYPE_TEXT = "text";
	public static String TYPE_FLOAT = "float";
	public static String TYPE_DATE = "date";

	@DatabaseField(length = 50)
	private String name;
	@DatabaseField
	private int formId;
	@DatabaseField
	private int parentId;
	@DatabaseField(length = 255)
	private String title;
	@DatabaseField
	private String help;
	@DatabaseField(length = 50)
	private String type;
	@DatabaseField
	private String values;
	@DatabaseField(length = 20)
	private String source;
	@DatabaseField(length = 20)
	private String separator;
	@DatabaseField
	private int required;
	@DatabaseField
	private String validate;
	@DatabaseField
	private String group;
	@DatabaseField
	private int order;

	private FormData[] child;

	/**
	 * Not a table column; it is rebuilt from the values text on every fill, and stays null when no
	 * non-empty array was seen.
	 */
	private ArrayList<FormDataDictionary> valuesMap;

	private ArrayList<FormData> groupMap;

	private ArrayList<String> validationRule;

	public FormData(Context context) {
		super(context);
	}

	public FormData() {
		this(null);
	}

	public static FormData model(Context context) {
		return (FormData) DCActiveModel.model(context, FormData.class);
	}

	/**
	 * Delete FormData by formId
	 * 
	 * @param formId
	 *            id of the form whose data is deleted
	 */
	public void deleteByForm(int formId) {
		// Opens a writable database, deletes every row whose formId matches, then closes the
		// handle.
		SQLiteDatabase db = this.db().getWritableDatabase();
		db.delete(this.getBracketTableName(), "formId=?",
				new String[] { Integer.toString(formId) });
		db.close();
	}

	/**
	 * Filling the object from json object
	 * 
	 * @param obj
	 *            json object
	 */
	@Override
	public void fillFromJSON(JSONObject obj) {
		// A null object only logs, so every field keeps its previous value.
		if (obj == null)
			Log.d(FormData.class.getName(), "JSON Obj is Null");
		else {
			this.setName(obj.optString("name"));
			this.setOrder(obj.optInt("order"));

			// required becomes 1 for the string "yes" or a boolean true, which optBoolean also
			// reads from the string "true"; "no" or an absent key gives 0.
			String reqStr = obj.optString("required");
			boolean reqBool = obj.optBoolean("required");
			this.setRequired((reqStr != null && reqStr.equals("yes") || reqBool) ? 1
					: 0);

			// optString returns "" for an absent key, so a missing title, type, source, separator
			// or help becomes an empty string, not null.
			this.setTitle(obj.optString("title"));
			this.setType(obj.optString("type"));
			this.setSource(obj.optString("source"));
			this.setSeparator(obj.optString("separator"));
			this.setHelp(obj.optString("help"));

			JSONArray arrVal = obj.optJSONArray("validate");
			// The array is turned back into text so the same helper serves the cursor path; an
			// absent or empty array leaves the column text and the parsed list as they were.
			if (arrVal != null && arrVal.length() > 0) {
				this.setValidationFromString(arrVal.toString());
			}

			JSONArray arrGroup = obj.optJSONArray("group");
			if (arrGroup != null && arrGroup.length() > 0) {
				this.setGroupFromString(arrGroup.toString());
			}

			JSONArray arrValues = obj.optJSONArray("values");
			if (arrValues != null && arrValues.length() > 0) {
				this.setValuesFromString(arrValues.toString());
			}
		}
	}

	@Override
	protected void fillFromCursor(Cursor c) {
		super.fillFromCursor(c);
		this.setName(c.getString(c.getColumnIndex("name")));
		this.setFormId(c.getInt(c.getColumnIndex("formId")));
		this.setParentId(c.getInt(c.getColumnIndex("parentId")));
		this.setTitle(c.getString(c.getColumnIndex("title")));
		this.setHelp(c.getString(c.getColumnIndex("help")));
		this.setType(c.getString(c.getColumnIndex("type")));
		this.setSource(c.getString(c.getColumnIndex("source")));
		this.setSeparator(c.getString(c.getColumnIndex("separator")));
		this.setRequired(c.getInt(c.getColumnIndex("required")));
		this.setOrder(c.getInt(c.getColumnIndex("order")));
		// validation
		String val = c.getString(c.getColumnIndex("validate"));
		// The raw text is stored before parsing, so an unparsable string still round-trips to the
		// column. Parse errors are only printed. A null column (the array was absent or empty)
		// leaves the list null, as fillFromJSON does.
		if (val != null) this.setValidationFromString(val);
		// values
		String arrString = c.getString(c.getColumnIndex("values"));
		if (arrString != null) this.setValuesFromString(arrString);
		// group
		String arrGroup = c.getString(c.getColumnIndex("group"));
		if (arrGroup != null) this.setGroupFromString(arrGroup);
	}

	/**
	 * The raw text is stored before parsing, so it is kept even when the parse throws; the list is
	 * replaced only after a successful parse.
	 */
	private void setValidationFromString(String arrString) {
		this.setValidate(arrString);
		try {
			JSONArray arr = new JSONArray(arrString);
			this.validationRule = new ArrayList<String>();
			if (arr.length() > 0) {
				String val;
				for (int i = 0; i < arr.length(); i++) {
					// Each element is read as text, so a number such as 5 becomes "5"; a valid
					// empty array gives an empty list rather than null.
					val = arr.optString(i);
					this.validationRule.add(val);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void setGroupFromString(String arrString) {
		this.setGroup(arrString);
		try {
			JSONArray arr = new JSONArray(arrString);
			this.groupMap = new ArrayList<FormData>();
			if (arr.length() > 0) {
				JSONObject o;
				FormData fd;
				for (int i = 0; i < arr.length(); i++) {
					// An element that is not an object gives null here; fillFromJSON then only
					// logs and a blank FormData is still added, so the list length always equals
					// the array length.
					o = arr.optJSONObject(i);
					// Group children are made without context and keep formId and parentId at 0,
					// since nothing here sets them.
					fd = new FormData();
					fd.fillFromJSON(o);
					this.groupMap.add(fd);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void setValuesFromString(String arrString) {
		this.values = arrString;
		try {
			JSONArray arr = new JSONArray(arrString);
			// Unlike the validation and group helpers, an empty array does not create a list, so
			// valuesMap keeps its earlier value.
			if (arr.length() > 0) {
				this.valuesMap = new ArrayList<FormDataDictionary>();
				FormDataDictionary frm;
				JSONObject obj;
				String key, val;
				for (int i = 0; i < arr.length(); i++) {
					obj = arr.optJSONObject(i);
					// Entries that are not objects are skipped; a missing "key" or "value" reads
					// as "", so such entries are still added.
					if (obj != null) {
						key = obj.optString("key");
						val = obj.optString("value");
						if (key != null && val != null) {
							frm = new FormDataDictionary(key, val);
							this.valuesMap.add(frm);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public int getFormId() {
		return formId;
	}

	public void setFormId(int formId) {
		this.formId = formId;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public String getName() {
		return name;
	}

	public String getUcName() {
		// Uses title when non-empty, otherwise name.
		String title = "";
		if (this.title != null && !this.title.isEmpty())
			title = this.title;
		else
			title = this.name;

		// Only strings longer than one character are sentence-cased, so "BODY weight" becomes
		// "Body weight" while "x" stays lowercase.
		if (title.length() > 1) {
			title = title.substring(0, 1).toUpperCase()
					+ title.substring(1).toLowerCase();
		}
		return title;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getHelp() {
		return help;
	}

	public void setHelp(String help) {
		this.help = help;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSeparator() {
		return separator;
	}

	public void setSeparator(String separator) {
		this.separator = separator;
	}

	public int getRequired() {
		return required;
	}

	public void setRequired(int required) {
		this.required = required;
	}

	public String getValidate() {
		return validate;
	}

	public void setValidate(String validate) {
		this.validate = validate;
	}

	public FormData[] getChild() {
		return child;
	}

	public void setChild(FormData[] child) {
		this.child = child;
	}

	public String getValues() {
		return values;
	}

	public void setValues(String values) {
		this.values = values;
	}

	public ArrayList<FormDataDictionary> getValuesMap() {
		return valuesMap;
	}

	public void setValuesMap(ArrayList<FormDataDictionary> valuesMap) {
		this.valuesMap = valuesMap;
	}

	public ArrayList<FormData> getGroupMap() {
		return groupMap;
	}

	public void setGroupMap(ArrayList<FormData> groupMap) {
		this.groupMap = groupMap;
	}

	public ArrayList<String> getValidationRule() {
		return validationRule;
	}

	public void setValidationRule(ArrayList<String> validationRule) {
		this.validationRule = validationRule;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public boolean isType(String constVal) {
		// The type is trimmed and lowercased first, so " GPS " matches TYPE_GPS; a null type never
		// matches.
		String strType = this.getType();
		if (strType != null)
			strType = strType.trim().toLowerCase();
		return strType != null && strType.equals(constVal);
	}

}
