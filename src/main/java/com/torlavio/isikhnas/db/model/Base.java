/*
 * Base model for server responses: it parses a JSON envelope of a code, a status and a "data"
 * payload, and keeps the payload either as an array or as an object. The string overload parses
 * the text and hands the result to the object overload. After that, isHaveData reports whether the
 * stored code was 200.
 */
package com.torlavio.isikhnas.db.model;

import android.content.Context;
import android.util.Log;

import com.torlavio.isikhnas.db.DCActiveModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class Base extends DCActiveModel {

    private int codeJson = 0;
    private String status = "";

    public JSONObject rawData = null;
    public JSONArray arrData = null;

    public Base(Context context) {
        super(context);
    }

    public boolean isHaveData() {return codeJson == 200;}

    public void fillFromJSON(JSONObject obj) {
        try {
            // A missing code or status throws and the exception is only printed, so the fields
            // after it keep their earlier values.
            setCodeJson(obj.getInt("code"));
            setStatus(obj.getString("status"));
            JSONArray listArray = obj.optJSONArray("data");
            // A non-empty "data" array goes to arrData. Otherwise rawData gets "data" as an
            // object, or null if it is not one, so an empty array leaves arrData unchanged.
            if (listArray  != null && listArray.length() > 0)
                arrData = listArray;
            else
                rawData = obj.optJSONObject("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void fillFromJSON(String rawJsonStr)  {
        try {
            JSONObject json  = new JSONObject(rawJsonStr);
            fillFromJSON(json);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d(Base.class.toString(), "Problem with JSON data, casting problem with the standard "+e.getMessage());
        }
    }

    public int getCodeJson() { return codeJson; }

    public void setCodeJson(int code) { this.codeJson = code; }

    public String getStatus() { return status; }

    public void setStatus(String status) { this.status = status; }


}
