/*
 * Stores a named group of forms as a database row whose rawJson column keeps the JSON array the
 * forms were built from; the forms list itself has no column. fillFromCursor turns a row back into
 * an object by re-parsing rawJson, and fillFromJSON builds a group from a JSON object. Both go
 * through fillFormFromJson. getAllDependency instead loads every group and every Form row and
 * links them by group id.
 */
package com.torlavio.db.model;

import android.content.Context;
import android.database.Cursor;

import com.torlavio.db.DCActiveModel;
import com.torlavio.db.annotation.DatabaseField;
import com.torlavio.db.annotation.DatabaseTable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable(name = "GroupForm", isAutoIncrementPK = true)
public class GroupForm extends Base {

	@DatabaseField(length = 255)
	private String name;
	@DatabaseField
	private String rawJson;
	/**
	 * Not persisted; filled from JSON or by getAllDependency.
	 */
	private ArrayList<Form> forms = new ArrayList<Form>();

	public GroupForm(Context ctxt) {
		super(ctxt);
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
		setName(c.getString(c.getColumnIndex("name")));
		String json = c.getString(c.getColumnIndex("rawJson"));
		try {
			// A null or empty rawJson leaves forms as they are; malformed JSON is logged and the
			// group keeps its name and earlier forms.
			if(json != null) {
				if(!json.isEmpty()) {
					JSONArray datas = new JSONArray(json);
					fillFormFromJson(datas);
				}
			}			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void fillFromJSON(JSONObject obj) {
		setName(obj.optString("group"));
		JSONArray datas = obj.optJSONArray("data");
		fillFormFromJson(datas);
	}

	/**
	 * Compares each form with each group, so 2 groups and 10 forms take 20 checks. Each list is
	 * reset first, so forms parsed from rawJson are replaced by the stored Form rows.
	 */
	public ArrayList<GroupForm> getAllDependency() {
		ArrayList<GroupForm> listGroup = getAll(null, GroupForm.class);
		ArrayList<Form> listForm = Form.model(actContext).getAll(null, Form.class);
		if (!listGroup.isEmpty()) {
			for (GroupForm g : listGroup) {
				g.setForms(new ArrayList<Form>());
				for (Form f : listForm) {
					if(f.getGroupId() == g.getId()) {
						g.addForm(f);
					}
				}
			}
		}
		return listGroup;
	}
	
	public void fillFormFromJson(JSONArray datas) {
		// A null or empty array changes neither rawJson nor forms.
		if (datas != null && datas.length() > 0) {
			this.rawJson = datas.toString();
			ArrayList<Form> listForm = new ArrayList<Form>();
			for (int i = 0; i < datas.length(); i++) {
				Form f = new Form();
				f.fillFromJSON(datas.optJSONObject(i));
				listForm.add(f);
			}
			setForms(listForm);
		} 
	}
	
}
