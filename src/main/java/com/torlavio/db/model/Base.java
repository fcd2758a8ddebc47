/*
 * Holds the envelope of a JSON response: a numeric code, a status string and the "data" member,
 * kept in arrData when it is a non-empty array and otherwise in rawData. The text form parses and
 * hands off to the object form, and isHaveData reads the stored code, so it only means something
 * after a fill.
 */
package com.torlavio.db.model;

import android.content.Context;
import android.util.Log;

import com.torlavio.db.DCActiveModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Base extends DCActiveModel {

	public JSONObject rawData = null;
	public JSONArray arrData = null;
	private int codeJson = 0;
	private String status = "";

	public Base(Context context) {
		super(context);
	}

	/**
	 * Before any fill codeJson is 0, so this is false; only a parsed code of exactly 200 makes it
	 * true.
	 */
	public boolean isHaveData() {
		return codeJson == 200;
	}

	public void fillFromJSON(JSONObject obj) {
		try {
			// A missing "code" or "status" throws, caught below; code may already be set when
			// status fails, and data is then left untouched.
			this.setCodeJson(obj.getInt("code"));
			this.setStatus(obj.getString("status"));
			JSONArray listArray = obj.optJSONArray("data");
			// An empty array falls to the else branch, where optJSONObject returns null for
			// arrays, so {"data":[]} leaves arrData as before and sets rawData to null.
			if (listArray != null && listArray.length() > 0) {
				this.arrData = listArray;
			} else {
				this.rawData = obj.optJSONObject("data");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void fillFromJSON(String text) {
		JSONObject obj;
		try {
			// Text that is not a JSON object throws here and is only logged, so no field changes.
			obj = new JSONObject(text);
			this.fillFromJSON(obj);
		} catch (JSONException e) {
			e.printStackTrace();
			Log.d(Base.class.toString(),
					"Problem with JSON data, casting problem with the standard "
							+ e.getMessage());
		}
	}

	/**
	 * @return the codeJson
	 */
	public int getCodeJson() {
		return codeJson;
	}

	/**
	 * @param codeJson
	 *            the codeJson to set
	 */
	public void setCodeJson(int codeJson) {
		this.codeJson = codeJson;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}
}
