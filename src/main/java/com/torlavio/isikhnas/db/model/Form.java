/*
 * Form definition row plus its parsed questions, filled from a detail response envelope, a bare
 * form JSON object, or a stored cursor row. Each path sends the form's "data" array through
 * fillRawJson. That method keeps the array text in rawJson for storage and appends one FormData
 * per element to the public data list, each tagged with the form's id. JSON fills copy the server
 * id into both the row id and sid. Lookups and equality use sid, and two forms are equal when sid
 * and version match. Dates are held as epoch seconds in an int.
 */
package com.torlavio.isikhnas.db.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.text.format.DateFormat;
import android.util.Log;

import com.torlavio.isikhnas.db.DCActiveModel;
import com.torlavio.isikhnas.db.DCCriteria;
import com.torlavio.isikhnas.db.annotation.DatabaseField;
import com.torlavio.isikhnas.db.annotation.DatabaseTable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
@DatabaseTable(name = "Form", isAutoIncrementPK = true)
public class Form extends Base {

    /**
     * Server form id, stored as a unique index separate from the row id.
     */
    @DatabaseField(isUniqueIndex = true, length = 255)
    private int sid;

    @DatabaseField
    private int groupId;

    /**
     * Stored as an int flag, and each JSON fill sets it to 1.
     */
    @DatabaseField
    private int isdownloaded;

    @DatabaseField(length = 255)
    private String name;

    @DatabaseField(length = 15)
    private String code;

    /**
     * Text of the form's JSON data array, which fillFromCursor rebuilds into data.
     */
    @DatabaseField
    private String rawJson;

    /**
     * Epoch seconds truncated to int by setDateInstance; getDateFormat treats 0 or less as no
     * date.
     */
    @DatabaseField
    private int date;

    @DatabaseField
    private int version;

    /**
     * Carries no DatabaseField annotation, unlike the stored columns.
     */
    private GroupForm group;

    /**
     * fillRawJson appends to data without clearing it, so each fill adds to the entries already
     * there.
     */
    public ArrayList<FormData> data = new ArrayList<FormData>();
    public ArrayList<FormData> additionalGroup = new ArrayList<FormData>();

    public Form(Context context) {
        super(context);
    }

    public Form() {
        this(null);
    }


    public static Form model(Context context) {
        return (Form) DCActiveModel.model(context, Form.class);
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public void setGroup(GroupForm groupForm) {
        group = groupForm;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int id) {
        this.groupId = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Date getDateInstance(){
        // Widens to long before multiplying by 1000 so the milliseconds do not overflow int; for
        // example, 1700000000 seconds becomes 1700000000000 ms.
        return new Date((long)date*1000);
    }

    public String getDateFormat(String format){
        if(date>0){
            // The pattern is fixed: a two-digit day and month with a four-digit year, separated by
            // hyphens.
            return (String) DateFormat.format("dd-MM-yyyy",  getDateInstance());
        }else{
            return "";
        }

    }

    @SuppressLint("SimpleDateFormat")
    public void setDateInstance(String dateStr){

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String newDate = "";

        // Null or empty input stands for today. It is formatted to yyyy-MM-dd and parsed back,
        // which drops the time, so the stored value is local midnight.
        if(dateStr == null  || dateStr.isEmpty()){
            Date dt = new Date();
            newDate = sdf.format(dt);
        }else{
            newDate = dateStr;
        }

        try {
            // Parses in the default time zone and divides by 1000 for seconds before the int cast.
            // On a parse failure the trace is printed and date keeps its previous value.
            Date dt = sdf.parse(newDate);
            this.date =   (int) (dt.getTime() / 1000L);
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

    public int getIsDownloaded() {
        return isdownloaded;
    }

    public void setIsDownloaded(int isdownloaded) {
        this.isdownloaded = isdownloaded;
    }


    public void fillFromDetailJSON(String rawJsonStr)  {

        // Null or empty input leaves the form untouched.
        if (rawJsonStr != null && !rawJsonStr.isEmpty()) {

            try {
                JSONObject o = new JSONObject(rawJsonStr);
                setCodeJson(o.getInt("code"));
                setStatus(o.getString("status"));
                // Unlike Base.fillFromJSON, "data" is read only as an object, so an array payload
                // leaves rawData null and nothing further is filled.
                rawData = o.optJSONObject("data");

                // Fields are filled only for a 200 code with a formdata object. A missing required
                // key throws partway through, leaving the fields set before it in place.
                if (isHaveData() && rawData != null) {

                    JSONObject obj = rawData.optJSONObject("formdata");

                    if(obj != null){

                        // Setting the id first matters, because fillRawJson tags each FormData
                        // with getId().
                        setId(obj.getInt("id"));
                        setSid(obj.getInt("id"));
                        setCode(obj.getString("code"));
                        // getString requires a date key here, whereas fillFromJSON uses optString,
                        // which gives "" when the key is absent and so falls back to today.
                        setDateInstance(obj.getString("date"));
                        setName(obj.getString("name"));
                        setVersion(obj.getInt("version"));
                        setIsDownloaded(1);
                        JSONArray arr = obj.optJSONArray("data");
                        fillRawJson(arr);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                Log.d(Form.class.getName(),e.getMessage());
            }
        }
    }

    @Override
    public void fillFromJSON(JSONObject obj) {
        try {
            // Reads a bare form object. id, name and version are required, while code and date
            // fall back to empty strings.
            setId(obj.getInt("id"));
            setSid(obj.getInt("id"));
            setName(obj.getString("name"));
            setVersion(obj.getInt("version"));
            setIsDownloaded(1);
            setCode(obj.optString("code"));
            setDateInstance(obj.optString("date"));
            JSONArray arr = obj.optJSONArray("data");
            fillRawJson(arr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void fillFromCursor(Cursor c) {
        super.fillFromCursor(c);
        setGroupId(c.getInt(c.getColumnIndex("groupId")));
        setSid(c.getInt(c.getColumnIndex("sid")));
        setName(c.getString(c.getColumnIndex("name")));
        setVersion(c.getInt(c.getColumnIndex("version")));
        setIsDownloaded(c.getInt(c.getColumnIndex("isdownloaded")));
        setCode(c.getString(c.getColumnIndex("code")));
        setDate(c.getInt(c.getColumnIndex("date")));

        // Rebuilds the question list from the stored text. Null or empty text leaves data as it
        // is, and bad JSON is only printed.
        String rawJson = c.getString(c.getColumnIndex("rawJson"));
        if (rawJson != null) {
            try {
                if (!rawJson.isEmpty()) {
                    fillRawJson(new JSONArray(rawJson));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the stored columns except the row id and rawJson, and leaves data unchanged.
     */
    public void copy(Form form) {
        setGroupId(form.getGroupId());
        setSid(form.getSid());
        setName(form.getName());
        setVersion(form.getVersion());
        setIsDownloaded(form.getIsDownloaded());
        setCode(form.getCode());
        setDate(form.getDate());
    }

    /**
     * Needs the id set beforehand. An absent or empty array leaves rawJson and data unchanged, and
     * optJSONObject gives null for any non-object element.
     */
    protected void fillRawJson(JSONArray arr) {
        if (arr != null && arr.length() > 0) {
            rawJson = arr.toString();

            for (int i=0; i<arr.length(); i++) {
                FormData fd = new FormData();
                fd.setFormId(getId());
                fd.fillFromJSON(arr.optJSONObject(i));
                data.add(fd);
            }
        }
    }

    public boolean isDifferentVersion(Form object) {
        return (getVersion() != object.getVersion());
    }

    public boolean isSameId(Form object) {
        return (getSid() == object.getSid());
    }

    /**
     * Looks up by sid, not by the row id; null when no form has that sid.
     */
    public String getFormNameById(int formId){
        DCCriteria criteria = new DCCriteria();
        // Brackets quote the column name in SQLite, and the int is passed as text.
        criteria.whereClause = "[sid]=?";
        criteria.whereArgs = new String[] { Integer.toString(formId) };
        Form frm = model(actContext).get(criteria);
        return frm != null ? frm.getName() : null;
    }


    @Override
    public boolean equals(Object object)
    {
        boolean sameSame = false;

        if (object != null && object instanceof Form)
        {
            // Equality depends only on sid and version: sid 7 version 2 equals sid 7 version 2 but
            // not sid 7 version 3. The row id, name and data are ignored.
            if (this.isSameId((Form)object) && !this.isDifferentVersion((Form) object)) {
                sameSame = true;
            } else {
                sameSame = false;
            }
        }

        return sameSame;
    }

}
