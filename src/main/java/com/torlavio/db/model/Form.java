/*
 * A form definition in the Form table, whose key is not auto-incremented, filled from a detail
 * response, from a list item or from a cursor row. The detail and cursor paths both pass the
 * form's field array to fillRawJson, which keeps the array text in rawJson and appends one
 * FormData per element to data. The list-item path sets only id, name and version. The date is
 * held as epoch seconds in an int.
 */
package com.torlavio.db.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.text.format.DateFormat;
import android.util.Log;

import com.torlavio.db.DCActiveModel;
import com.torlavio.db.annotation.DatabaseField;
import com.torlavio.db.annotation.DatabaseTable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable(name = "Form", isAutoIncrementPK = false)
public class Form extends Base {

	@DatabaseField
	private int date;

	@DatabaseField(length = 255)
	private String name;

	@DatabaseField
	private int version;

	@DatabaseField
	private String rawJson;

	@DatabaseField(length = 15)
	private String code;

	/**
	 * Not a table column; fillRawJson appends to it and nothing clears it, so filling one instance
	 * twice duplicates the fields.
	 */
	public ArrayList<FormData> data = new ArrayList<FormData>();

	public Form(Context context) {
		super(context);
	}

	public Form() {
		this(null);
	}

	public static Form model(Context context) {
		return (Form) DCActiveModel.model(context, Form.class);
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Date getDateInstance() {
		// The long literal widens the product, so seconds near Integer.MAX_VALUE times 1000 do not
		// overflow int arithmetic.
		return new Date(date * 1000L);
	}

	public String getDateFormat(String format) {
		String result = "";
		// A date of 0 (never set) or below gives an empty string instead of formatting the epoch.
		if (date > 0) {
			Date sDate = getDateInstance();
			result = (String) DateFormat.format(format, sDate);
		}
		return result;
	}

	@SuppressLint("SimpleDateFormat")
	public void setDateInstance(String date) {
		Date dt;
		try {
			// Parses to midnight in the default time zone; text not in yyyy-MM-dd form throws
			// ParseException, which is printed, and date keeps its old value.
			dt = new SimpleDateFormat("yyyy-MM-dd").parse(date);
			this.date = (int) (dt.getTime() / 1000L);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	public int getDate() {
		return date;
	}

	public void setDate(int date) {
		this.date = date;
	}

	public String getName() {
		return name;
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

	public void fillFromDetailJSON(String rawStr) {
		JSONObject o;
		try {
			o = new JSONObject(rawStr);
			this.setCodeJson(o.getInt("code"));
			this.setStatus(o.getString("status"));
			this.rawData = o.optJSONObject("data");
			// Form fields are taken only when the code is 200 and "data" is an object holding
			// "formdata"; otherwise only code, status and rawData change.
			if (this.isHaveData() && this.rawData != null) {
				JSONObject obj = this.rawData.optJSONObject("formdata");
				if (obj != null) {
					// A missing code, date, name or version throws, caught below, so fields set
					// before it stay set and fillRawJson is skipped.
					this.setCode(obj.getString("code"));
					this.setDateInstance(obj.getString("date"));
					this.setName(obj.getString("name"));
					this.setVersion(obj.getInt("version"));
					JSONArray arr = obj.optJSONArray("data");
					this.fillRawJson(arr);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.d(Form.class.getName(), e.getMessage());
		}
	}

	@Override
	public void fillFromJSON(JSONObject obj) {
		try {
			// Only id, name and version are read; the envelope fields, date, code and data stay as
			// they were.
			this.setId(obj.getInt("id"));
			this.setName(obj.getString("name"));
			this.setVersion(obj.getInt("version"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void fillFromCursor(Cursor c) {
		super.fillFromCursor(c);
		this.setName(c.getString(c.getColumnIndex("name")));
		this.setVersion(c.getInt(c.getColumnIndex("version")));
		this.setCode(c.getString(c.getColumnIndex("code")));
		this.setDate(c.getInt(c.getColumnIndex("date")));
		JSONArray arr;
		String rawJson = c.getString(c.getColumnIndex("rawJson"));
		// An empty or null column means fillRawJson saw no array when the row was filled, so data
		// stays empty.
		if (rawJson != null && !rawJson.isEmpty()) {
			try {
				arr = new JSONArray(rawJson);
				this.fillRawJson(arr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Filling raw json to data
	 * 
	 * @param arr
	 *            array of form data json objects
	 */
	protected void fillRawJson(JSONArray arr) {
		FormData fd;
		// A null or empty array leaves both rawJson and data unchanged.
		if (arr != null && arr.length() > 0) {
			this.rawJson = arr.toString();
			for (int i = 0; i < arr.length(); i++) {
				fd = new FormData();
				// Each field takes whatever id this form holds at the moment of the call, so the
				// id must be set before filling for the link to be right.
				fd.setFormId(this.getId());
				fd.fillFromJSON(arr.optJSONObject(i));
				this.data.add(fd);
			}
		}
	}

}
