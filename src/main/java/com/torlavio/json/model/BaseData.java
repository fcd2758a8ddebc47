/*
 * Parses a response string into this object, then init copies the integer "code" and string
 * "status" and stores "data" in arrData when it is a non-empty array, or in rawData when it is an
 * object. isHaveData is true only for code 200. Subclasses may override init, which the
 * constructor calls right after parsing.
 */
package com.torlavio.json.model;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseData extends JSONObject {

	private int code = 0;
	private String status = "";
	public JSONObject rawData = null;
	public JSONArray arrData = null;

	
	public BaseData(String string) throws JSONException {
		super(string);
		
		init();
	}
	
	public boolean isHaveData(){
		if(code == 200){
			return true;
		}
		
		return false;
	}
	
	protected void init(){		
		try {
			this.setCode(this.getInt("code"));
			this.setStatus(this.getString("status"));
			
			// An empty array leaves both fields null, because optJSONObject returns null for an
			// array value.
			JSONArray listArray = this.optJSONArray("data");
			if (listArray != null) {
				if(listArray.length() > 0){
					arrData = listArray;
				}else{
					rawData = this.optJSONObject("data"); 
				}
			}else{
				rawData = this.optJSONObject("data"); 
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			Log.w(BaseData.class.toString(), "Problem with JSON data, casting problem with the standard "+e.getMessage());
		}		
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
