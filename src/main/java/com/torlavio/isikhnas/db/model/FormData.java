/*
 * Represents one field of a data-entry form, stored as a row of the FormData table and filled
 * either from a server JSON object or from a database cursor. The validate, values and group
 * columns hold raw JSON array text. setValidationFromString, setValuesFromString and
 * setGroupFromString store that text and parse it into validationRule, valuesMap and groupMap,
 * which are not columns. Group elements are parsed into nested FormData objects through
 * fillFromJSON, so groups can nest to any depth. copy duplicates a field but deep-copies only the
 * group members.
 */
package com.torlavio.isikhnas.db.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.torlavio.isikhnas.db.DCActiveModel;
import com.torlavio.isikhnas.db.annotation.DatabaseField;
import com.torlavio.isikhnas.db.annotation.DatabaseTable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable(name = "FormData")
public class FormData extends Base {
    /**
     * isType trims and lowercases the stored type and then compares it exactly against these
     * values, so they must stay lowercase; only the ends are trimmed, so the inner space in "check
     * digit" must match.
     */
    public static String TYPE_BOOL = "boolean";
    public static String TYPE_SELECT = "select";
    public static String TYPE_GPS = "gps";
    public static String TYPE_STATIC = "static";
    public static String TYPE_GROUP = "group";
    public static String TYPE_BIG_INTEGER = "bigint";
    public static String TYPE_INTEGER = "integer";
    public static String TYPE_NUMERIC = "numeric";
    public static String TYPE_CHECK_DIGIT = "check digit";
    public static String TYPE_TEXT = "text";
    public static String TYPE_STRING = "string";
    public static String TYPE_FLOAT = "float";
    public static String TYPE_DOUBLE = "double";
    public static String TYPE_DATE = "date";

    /**
     * fillFromJSON never reads formId or parentId, so after a JSON load they stay 0 until the
     * caller sets them or a cursor load fills them.
     */
    @DatabaseField
    private int formId = 0;

    @DatabaseField
    private int parentId = 0;

    @DatabaseField(length = 50)
    private String name;

    @DatabaseField(length = 255)
    private String title;

    @DatabaseField
    private String help;

    /**
     * isGroupSimilar compares this value together with the group size.
     */
    @DatabaseField
    private int order = 0;

    @DatabaseField(length = 50)
    private String type;

    @DatabaseField(length = 20)
    private String separator;

    @DatabaseField(length = 20)
    private String source; //ini untuk referensi (a.k.a param source)

    /**
     * Kept as 1 or 0 rather than a boolean; fillFromJSON maps both JSON forms of the flag onto it.
     */
    @DatabaseField
    private int required = 0;

    /**
     * Raw JSON array text of the nested fields; groupMap is the parsed form and is rebuilt from
     * this text on a cursor load.
     */
    @DatabaseField
    private String group;

    @DatabaseField
    private String validate;

    /**
     * Not a column; rebuilt from the validate text each time that text is set through
     * setValidationFromString.
     */
    private ArrayList<String> validationRule;

    @DatabaseField
    private String values;

    /**
     * valuesMap and groupMap are derived from the values and group text; child is set only through
     * setChild and copy.
     */
    private ArrayList<FormDataDictionary> valuesMap;
    private FormData[] child;
    private ArrayList<FormData> groupMap;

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
     * Removes every row with the given formId in one statement, then closes the writable database
     * it opened.
     */
    public void deleteByForm(int formId) {
        SQLiteDatabase db = db().getWritableDatabase();
        db.delete(getBracketTableName(), "formId=?", new String[]{
                Integer.toString(formId)
        });
        db.close();
    }

    @Override
    public void fillFromJSON(JSONObject obj) {
        if (obj == null) {
            Log.d(FormData.class.getName(), "JSON Obj is Null");
            return;
        }

        // optString and optInt return "" and 0 for missing keys, so an absent field becomes an
        // empty string or zero rather than null.
        this.setName(obj.optString("name"));
        this.setOrder(obj.optInt("order"));

        String reqStr = obj.optString("required");
        boolean reqBool = obj.optBoolean("required");
        // Example: {"required":"yes"} gives reqStr "yes" and stores 1; {"required":true} gives
        // reqBool true and stores 1; {"required":"no"} or no key at all stores 0.
        this.setRequired(((reqStr != null && reqStr.equals("yes")) || reqBool) ? 1 : 0);

        this.setTitle(obj.optString("title"));
        this.setType(obj.optString("type"));
        this.setSource(obj.optString("source"));
        this.setSeparator(obj.optString("separator"));
        this.setHelp(obj.optString("help"));

        // An absent or empty array leaves both the raw column and the parsed list untouched.
        // Non-empty arrays are passed on as JSON text, so JSON and cursor loading share the same
        // parsing path.
        JSONArray arrVal = obj.optJSONArray("validate");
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

    @Override
    protected void fillFromCursor(Cursor c) {
        // The base class reads its own columns first; the fields declared here are then read by
        // column name.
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

        // A null column (the array was absent or empty in the server data) leaves its list unset,
        // as fillFromJSON does.
        String val = c.getString(c.getColumnIndex("validate"));
        if (val != null)
            this.setValidationFromString(val);

        String arrString = c.getString(c.getColumnIndex("values"));
        if (arrString != null)
            this.setValuesFromString(arrString);

        String arrGroup = c.getString(c.getColumnIndex("group"));
        if (arrGroup != null)
            this.setGroupFromString(arrGroup);
    }

    /**
     * The raw text is stored before parsing, so invalid JSON still ends up in validate while
     * validationRule keeps its earlier value. The list is created before the loop, so "[]" yields
     * an empty list, not null, and each element is kept in its string form.
     */
    private void setValidationFromString(String arrString) {
        this.setValidate(arrString);

        try {
            JSONArray arr = new JSONArray(arrString);
            validationRule = new ArrayList<String>();
            if (arr.length() > 0) {
                for (int i = 0; i < arr.length(); i++) {
                    String val = arr.optString(i);
                    validationRule.add(val);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each element becomes a new FormData through fillFromJSON. An element that is not an object
     * makes optJSONObject return null; fillFromJSON then logs and returns, so an empty FormData is
     * still added at that position. As with validation, "[]" yields an empty list.
     */
    private void setGroupFromString(String arrString) {
        this.setGroup(arrString);

        try {
            JSONArray arr = new JSONArray(arrString);
            groupMap = new ArrayList<FormData>();
            if (arr.length() > 0) {
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject o = arr.optJSONObject(i);
                    FormData fd = new FormData();
                    fd.fillFromJSON(o);
                    groupMap.add(fd);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other two parsers, this one creates valuesMap only for a non-empty array, so "[]"
     * leaves it unset. Elements that are not objects are skipped.
     */
    private void setValuesFromString(String arrString) {
        values = arrString;

        try {
            JSONArray arr = new JSONArray(arrString);
            if (arr.length() > 0) {
                valuesMap = new ArrayList<FormDataDictionary>();
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.optJSONObject(i);
                    if (obj != null) {
                        String code = obj.optString("code");
                        String name = obj.optString("name");

                        // An empty code falls back to "key" and an empty name to "value". Example:
                        // {"key":"1","value":"Yes"} becomes FormDataDictionary("1","Yes").
                        if (code.isEmpty()) {
                            code = obj.optString("key");
                        }
                        if (name.isEmpty()) {
                            name = obj.optString("value");
                        }

                        // optString yields "" rather than null for a missing key, so an object
                        // with none of the four keys is added as ("", "").
                        if (code != null && name != null) {
                            valuesMap.add(new FormDataDictionary(code, name));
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

    /**
     * Uses the title when it is non-empty and the name otherwise, then uppercases the first
     * character and lowercases the rest. Example: an empty title and the name "BERAT badan" give
     * "Berat badan"; one-character strings are returned as they are.
     */
    public String getUcName() {
        String title = name;
        if (this.title != null && !this.title.isEmpty()) {
            title = this.title;
        }
        return title.length() > 1 ? title.substring(0, 1).toUpperCase() + title.substring(1).toLowerCase() : title;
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
        // The literal texts "null", "{NULL}" and {""} are treated as no help and become "".
        return !help.equals("null") && !help.equals("{NULL}") && !help.equals("{\"\"}") ? help : "";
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

    /**
     * A null type never matches. Example: a stored " Select " is trimmed and lowercased to
     * "select", so it equals TYPE_SELECT.
     */
    public boolean isType(String constVal) {
        String strType = getType();
        if (strType != null) {
            strType = strType.trim().toLowerCase();
        }
        return strType != null && strType.equals(constVal);
    }

    /**
     * True only when both fields have parsed groups of equal size and the same order; the group
     * members themselves are not compared.
     */
    public boolean isGroupSimilar(FormData data) {
        ArrayList<FormData> othGroup = data.getGroupMap();
        return (groupMap != null && othGroup != null && groupMap.size() == othGroup.size() && order == data.order);
    }

    /**
     * Scalar and text fields are copied by value. validationRule, valuesMap and child are passed
     * by reference, so changes to those lists are seen by both objects.
     */
    public FormData copy() {
        FormData fd = new FormData();
        fd.setFormId(formId);
        fd.setParentId(parentId);
        fd.setName(name);
        fd.setTitle(title);
        fd.setHelp(help);
        fd.setOrder(order);
        fd.setType(type);
        fd.setSeparator(separator);
        fd.setSource(source);
        fd.setRequired(required);
        fd.setValidate(validate);
        fd.setValues(values);
        fd.setGroup(group);
        fd.setValidationRule(validationRule);

        // Each group member is copied recursively through copy. An empty groupMap is not copied,
        // so the copy's groupMap stays null rather than empty.
        if (groupMap != null && !groupMap.isEmpty()) {
            ArrayList<FormData> listGroup = new ArrayList<>();
            for (int i = 0; i < groupMap.size(); i++) {
                listGroup.add(groupMap.get(i).copy());
            }
            fd.setGroupMap(listGroup);
        }

        fd.setValuesMap(valuesMap);
        fd.setChild(child);
        // The base-class state is carried over as well, including the id, so the copy keeps the
        // original's id.
        fd.setCodeJson(getCodeJson());
        fd.setStatus(getStatus());
        fd.setId(getId());

        fd.arrData = arrData;
        fd.rawData = rawData;

        return fd;
    }
}
