/*
 * Builds a project description from a JSON string. The overriding init reads the scalar fields,
 * turns the "date" text into epoch seconds, and wraps each element of the "form" and "static"
 * arrays as TypeData. toDb then clears the Config, Form and Static tables and writes every field
 * as a keyed Config row, plus one Form or Static row per TypeData. Because BaseData's own init is
 * replaced, getCode stays 0 and isHaveData returns false; "code" is kept as text in cCode instead.
 */
package com.torlavio.json.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.torlavio.db.model.Config;
import com.torlavio.db.model.Form;
import com.torlavio.db.model.Static;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Project extends BaseData {

	private String cCode;
	private int date;
	private ArrayList<TypeData> form;
	private ArrayList<TypeData> staticData;
	private String formsUrl;
	private String image;
	private String name;
	private String about;
	private String color;
	private String submitUrl;
	private int version;

	public Project(String string) throws JSONException {
		super(string);
	}

	@Override
	protected void init() {

		// Each get call throws on a missing key or a wrong type, which skips every later step, so
		// those fields stay null or 0.
		try {
			
			this.setcCode(this.getString("code"));
			this.setName(this.getString("name"));
			this.setDateInstance(this.getString("date"));
			this.setFormsUrl(this.getString("formsurl"));
			this.setImage(this.getString("image"));
			this.setAbout(this.getString("projectabout"));
			this.setColor(this.getString("projectnamecolour"));
			this.setSubmitUrl(this.getString("submiturl"));
			this.setVersion(this.getInt("version"));
			
			JSONArray listForm = this.getJSONArray("form");
			// An empty array leaves form null rather than an empty list; the same holds for
			// staticData below.
			if (listForm.length() > 0) {
				form = new ArrayList<TypeData>();
				for (int i = 0; i < listForm.length(); i++) {
					JSONObject obj = listForm.getJSONObject(i);
					form.add(new TypeData(obj.toString()));
				}
			}

			JSONArray listStatic = this.getJSONArray("static");
			if (listStatic.length() > 0) {
				staticData = new ArrayList<TypeData>();
				for (int i = 0; i < listStatic.length(); i++) {
					JSONObject obj = listStatic.getJSONObject(i);
					staticData.add(new TypeData(obj.toString()));
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			Log.w(Project.class.toString(),
					"Problem with JSON data, casting problem with the standard "
							+ e.getMessage());
		}
	}
	
	/**
	 * Returns false when saving failed after the tables were dropped.
	 */
	public boolean toDb(Context context){
		try {
			// Dropping first keeps rows from an earlier project out of the tables; if a later save
			// fails, whatever was already saved stays.
			new Config(context).drop();
			new Form(context).drop();
			new Static(context).drop();
		
			// toString(4) stores the whole parsed JSON, indented by four spaces.
			new Config(context, "Project_raw", this.toString(4)).save();
			new Config(context, "Project_code", this.getcCode()).save();
			new Config(context, "Project_date", String.valueOf(this.getDate())).save();
			new Config(context, "Project_formurl", this.getFormsUrl()).save();
			new Config(context, "Project_image", this.getImage()).save();
			new Config(context, "Project_projectname", this.getName()).save();
			new Config(context, "Project_projectnamecolour", this.getColor()).save();
			new Config(context, "Project_projectabout", this.getAbout()).save();
			new Config(context, "Project_submiturl", this.getSubmitUrl()).save(); 
			new Config(context, "Project_version", String.valueOf(this.getVersion())).save();
			
			// A null list is swapped for an empty one, so the loop runs zero times.
			for(TypeData fd: form != null ? form : new ArrayList<TypeData>()){
				Form f = new Form(context);
					f.setId(fd.getId());
					f.setName(fd.getName());
					f.setVersion(fd.getVersion());
				
				f.save();
			}
			
			for(TypeData sd: staticData != null ? staticData : new ArrayList<TypeData>()){
				Static st = new Static(context);
					st.setId(sd.getId());
					st.setName(sd.getName());
					st.setVersion(sd.getVersion());
					
				st.save();
			}
			return true;
		} catch (JSONException e) {
			// Both catch paths fall through to return false; only the second logs a warning.
			e.printStackTrace();
			
		}catch(Exception ex){
			ex.printStackTrace();
			Log.w(Project.class.toString(), ex.getMessage());
		}
		return false;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}
	
	public String getcCode() {
		return cCode;
	}

	public void setcCode(String cCode) {
		this.cCode = cCode;
	}

	public int getDate() {
		return date;
	}

	public void setDate(int date) {
		this.date = date;
	}

	public ArrayList<TypeData> getForm() {
		return form;
	}

	public void setForm(ArrayList<TypeData> form) {
		this.form = form;
	}

	public ArrayList<TypeData> getStaticData() {
		return staticData;
	}

	public void setStaticData(ArrayList<TypeData> staticData) {
		this.staticData = staticData;
	}

	public String getFormsUrl() {
		return formsUrl;
	}

	public void setFormsUrl(String formsUrl) {
		this.formsUrl = formsUrl;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAbout() {
		return about;
	}

	public void setAbout(String about) {
		this.about = about;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getSubmitUrl() {
		return submitUrl;
	}

	public void setSubmitUrl(String submitUrl) {
		this.submitUrl = submitUrl;
	}
	
	public Date getDateInstance(){
		// The stored value is in seconds; multiplying by the long 1000L keeps the product in long
		// arithmetic, since any count above 2,147,483 seconds would overflow an int once
		// multiplied by 1000.
		return new Date(this.date * 1000L);
	}
	
	@SuppressLint("SimpleDateFormat")
	public void setDateInstance(String date){
		
		try {
			// The pattern is parsed in the default time zone, giving the start of that day.
			// Dividing the milliseconds by 1000 gives seconds, and the int cast holds while the
			// seconds stay below Integer.MAX_VALUE.
			Date dt = new SimpleDateFormat("yyyy-MM-dd").parse(date);
			this.date = (int) (dt.getTime() / 1000);
		} catch (ParseException e) {
			// On a parse failure, date keeps its previous value, 0 for a fresh object, and init
			// goes on.
			e.printStackTrace();
		}
	}
}
