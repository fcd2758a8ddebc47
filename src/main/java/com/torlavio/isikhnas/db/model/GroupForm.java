/*
 * Stores a named group of forms as one row of GroupForm, keeping the group's forms as raw JSON
 * array text in rawJson. Server JSON supplies the name under "group" and the form objects under
 * "data". fillFormFromJson parses each array element into a Form and records the array text, so a
 * later cursor load can rebuild the same list from rawJson. getAllDependency works from stored
 * Form rows instead, attaching each one to the group whose id matches the form's group id.
 */
package com.torlavio.isikhnas.db.model;

import android.content.Context;
import android.database.Cursor;

import com.torlavio.isikhnas.db.DCActiveModel;
import com.torlavio.isikhnas.db.DCCriteria;
import com.torlavio.isikhnas.db.annotation.DatabaseField;
import com.torlavio.isikhnas.db.annotation.DatabaseTable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable(name = "GroupForm", isAutoIncrementPK = true)
public class GroupForm extends Base {

    /**
     * The unique index allows only one row per group name.
     */
    @DatabaseField(length = 255, isUniqueIndex = true)
    private String name;

    @DatabaseField
    private String rawJson;

    /**
     * Not a column; it starts empty and is replaced by fillFormFromJson or getAllDependency.
     */
    private ArrayList<Form> forms = new ArrayList<>();

    public GroupForm(Context context) {
        super(context);
    }

    public GroupForm() {
        this(null);
    }

    public static GroupForm model(Context context) {
        return (GroupForm) DCActiveModel.model(context, GroupForm.class);
    }

    public String getName() {
        return name;

    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<Form> getForms() {
        return forms;
    }

    public void addForm(Form form) {
        this.forms.add(form);
    }

    public void setForms(ArrayList<Form> forms) {
        this.forms = forms;
    }

    @Override
    protected void fillFromCursor(Cursor c) {
        super.fillFromCursor(c);

        this.setName(c.getString(c.getColumnIndex("name")));
        // A null or empty rawJson leaves forms as it was; unparseable text is logged and also
        // leaves forms unchanged.
        String rawJson = c.getString(c.getColumnIndex("rawJson"));

        try {
            if (rawJson != null && !rawJson.isEmpty()) {
                fillFormFromJson(new JSONArray(rawJson));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fillFromJSON(JSONObject obj) {
        this.setName(obj.optString("group"));
        fillFormFromJson(obj.optJSONArray("data"));
    }

    /**
     * Loads every group and every form once, then resets each group's list and adds the forms
     * whose group id equals that group's id. Forms that match no group appear in no list.
     */
    public ArrayList<GroupForm> getAllDependency() {
        ArrayList<GroupForm> listGroup = getAll(null, GroupForm.class);
        ArrayList<Form> listForm = Form.model(actContext).getAll(new DCCriteria(), Form.class);
        if (!listGroup.isEmpty()) {
            for (GroupForm group : listGroup) {
                group.setForms(new ArrayList<Form>());
                for (Form form : listForm) {
                    if (form.getGroupId() == group.getId()) {
                        group.addForm(form);
                    }
                }
            }
        }

        return listGroup;
    }

    public void fillFormFromJson(JSONArray arr) {
        // A null or empty array leaves rawJson and forms unchanged, so a group sent with no "data"
        // keeps its previous forms.
        if (arr != null && arr.length() > 0) {
            rawJson = arr.toString();
            ArrayList<Form> listForm = new ArrayList<>();
            for (int i = 0; i < arr.length(); i++) {
                Form form = new Form();
                form.fillFromJSON(arr.optJSONObject(i));
                listForm.add(form);
            }
            setForms(listForm);
        }
    }
}
