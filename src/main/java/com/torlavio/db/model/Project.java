/*
 * Turns a project payload into a stored row and rebuilds it from the database. fillFromJSON reads
 * the "project" object into scalar fields and into lists of destination numbers, forms and
 * statics. It keeps each list's JSON text in a string column, which fillFromCursor parses back
 * into the same lists. It also copies the optional URL block into the shared StaticConfig fields.
 * isHaveChanged compares this project with another one and records the kind of difference in
 * status, which isStatusMatch then tests. save replaces all project, form and static rows when the
 * record is new.
 */
package com.torlavio.db.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.torlavio.db.DCActiveModel;
import com.torlavio.db.annotation.DatabaseField;
import com.torlavio.db.annotation.DatabaseTable;
import com.torlavio.isikhnas.StaticConfig;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable(name = "Project")
public class Project extends Base {

	/**
	 * Codes that isHaveChanged writes into status, one for each kind of difference it can find;
	 * compare them with isStatusMatch.
	 */
	public static int UPDATED_VERSION = 1;
	public static int UPDATED_FORM_SIZE = 2;
	public static int UPDATED_FORM_CHANGED = 3;
	public static int UPDATED_STATIC_SIZE = 4;
	public static int UPDATED_STATIC_CHANGED = 5;

	@DatabaseField(length = 25)
	private String code;
	@DatabaseField
	private int date;
	@DatabaseField
	private int version;
	@DatabaseField
	private String formRaw;
	@DatabaseField
	private String destinationRaw;
	@DatabaseField
	private String staticRaw;
	@DatabaseField(length = 255)
	private String image;
	@DatabaseField(length = 255)
	private String formsUrl;
	@DatabaseField(length = 255)
	private String submitUrl;
	@DatabaseField(length = 255)
	private String about;
	@DatabaseField(length = 15)
	private String color;
	@DatabaseField(length = 150)
	private String name;

	/**
	 * These lists are not database fields. They are rebuilt from destinationRaw, formRaw and
	 * staticRaw by fillFromCursor, or from the payload by fillFromJSON.
	 */
	private ArrayList<String> destination;
	private ArrayList<Form> form;
	private ArrayList<Static> staticData;
	/**
	 * Stays 0 until isHaveChanged finds a difference; a later call that returns false does not
	 * reset it.
	 */
	private int status = 0;

	/**
	 * Text of the last parsed "project" object; it has no DatabaseField annotation, so it is not
	 * stored.
	 */
	private String jsonRaw;

	public Project(Context ctx) {
		super(ctx);
	}

	public Project() {
		this(null);
	}

	public static Project model(Context ctx) {
		return (Project) DCActiveModel.model(ctx, Project.class);
	}

	@Override
	public void fillFromJSON(String data) {
		JSONObject j = null;
		// The superclass call runs first; the block below reads rawData and sets nothing when
		// rawData is null.
		super.fillFromJSON(data);
		try {
			if (rawData != null) {
				j = rawData.getJSONObject("project");
				jsonRaw = j.toString();
				// getString and getInt throw when a key is missing, which jumps to the catch and
				// leaves every later field unset. The keys "projectabout" and "projectnamecolour"
				// map to about and color.
				setCode(j.getString("code"));
				setName(j.getString("name"));
				setDateInstance(j.getString("date"));
				setImage(j.getString("image"));
				setAbout(j.getString("projectabout"));
				setColor(j.getString("projectnamecolour"));
				setVersion(j.getInt("version"));
				// When present, the url block overwrites the global StaticConfig URLs; optString
				// fills any missing key with its default.
				JSONObject urlObject = j.optJSONObject("url");
				if (urlObject != null) {
					StaticConfig.formUrl = urlObject.optString("form");
					StaticConfig.projectUrl = urlObject.optString("project");
					StaticConfig.phoneUrl = urlObject.optString("phone");
					StaticConfig.pinUrl = urlObject.optString("pin");
					StaticConfig.staticUrl = urlObject.optString("static");
				}
				JSONArray dst = j.optJSONArray("destination_number");
				// A missing or empty array leaves destination and destinationRaw as they were.
				if (dst != null && dst.length() > 0) {
					destination = new ArrayList<String>();
					for (int i = 0; i < dst.length(); i++) {
						String d = dst.optString(i);
						destination.add(d);
					}
					destinationRaw = dst.toString();
				}

				JSONArray listForm = j.optJSONArray("form");
				if (listForm != null && listForm.length() > 0) {
					form = new ArrayList<Form>();
					for (int i = 0; i < listForm.length(); i++) {
						JSONObject o = listForm.getJSONObject(i);
						Form f = new Form();
						f.fillFromJSON(o);
						// Forms built from the payload get version 0; isHaveChanged skips forms
						// with version 0 on its argument's side.
						f.setVersion(0);
						form.add(f);
					}
					// The stored text is the array as received, so it does not carry the version 0
					// set above.
					formRaw = listForm.toString();
				}

				JSONArray listStatic = j.optJSONArray("static");
				if (listStatic != null && listStatic.length() > 0) {
					staticData = new ArrayList<Static>();
					for (int i = 0; i < listStatic.length(); i++) {
						JSONObject o = listStatic.getJSONObject(i);
						Static s = new Static();
						s.fillFromJSON(o);
						staticData.add(s);
					}
					staticRaw = listStatic.toString();
				}
			}
		} catch (JSONException je) {
			je.printStackTrace();
			Log.w(Project.class.toString(), "Problem with JSON data, casting problem with the standard "
					+ je.getMessage());
			// A project that could not be read whole has no data (isHaveData is false).
			setCodeJson(0);
		} catch (Exception e) {
			e.printStackTrace();
			Log.w(Project.class.toString(), e.getMessage());
			setCodeJson(0);
		}
	}

	public boolean isStatusMatch(int match) {
		return (status == match ? true : false);
	}

	/**
	 * Checks in order: version, then forms, then statics. Because of the else-if chain, statics
	 * are compared only when either project lacks forms. Entries are paired by position, and a
	 * pair whose ids differ counts as unchanged. Example: forms with ids [3,5] and versions [2,1]
	 * here, against [3,5] and [2,4] in project, give status 3 and true.
	 */
	public boolean isHaveChanged(Project project) {
		if (version != project.version) {
			status = UPDATED_VERSION;
			return true;
		} else if (form != null && form.size() > 0 && project.form != null && project.form.size() > 0) {
			if (form.size() != project.form.size()) {
				status = UPDATED_FORM_SIZE;
				return true;
			}
			for (int i = 0; i < project.form.size(); i++) {
				Form pForm = project.form.get(i);
				Form tForm = form.get(i);
				int pFVersion = pForm.getVersion();
				/* Avoiding updating of new form version */
				if (pForm.getId() == tForm.getId() && pFVersion != 0 && tForm.getVersion() != pFVersion) {
					status = UPDATED_FORM_CHANGED;
					return true;
				}
			}
		} else if (staticData != null && staticData.size() > 0 && project.staticData != null
				&& project.staticData.size() > 0) {

			if (staticData.size() != project.staticData.size()) {
				status = UPDATED_STATIC_SIZE;
				return true;
			}
			for (int i = 0; i < project.staticData.size(); i++) {
				Static pStatic = project.staticData.get(i);
				Static tStatic = staticData.get(i);
				if (pStatic.getId() == tStatic.getId() && pStatic.getVersion() != tStatic.getVersion()) {
					status = UPDATED_STATIC_CHANGED;
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Writes only this row, without dropping tables or saving forms and statics.
	 */
	public boolean updateOnly() {
		return super.save();
	}

	@Override
	public boolean save() {
		try {
			// For a new record, the Form, Static and Project tables are dropped first, so only
			// this project's data remains. Config is initialised before the children are saved.
			// A list left null (no entries in the JSON) saves nothing.
			if (newRecord) {
				(new Form()).drop();
				(new Static()).drop();
				drop();

				Config.initFromProject(actContext, this);
				for (Static st : staticData != null ? staticData : new ArrayList<Static>()) {
					st.save();
				}
				for (Form fr : form != null ? form : new ArrayList<Form>()) {
					fr.save();
				}
			}

			// Runs for new and existing records; any exception above makes the method return
			// false.
			return super.save();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected void fillFromCursor(Cursor c) {
		JSONArray dstArr = null, formArr = null, staticArr = null;
		String dstRawText = null;

		// Column names match the field names; the list columns are read as raw text and parsed
		// below.
		super.fillFromCursor(c);
		setCode(c.getString(c.getColumnIndex("code")));
		setName(c.getString(c.getColumnIndex("name")));
		setDate(c.getInt(c.getColumnIndex("date")));
		setImage(c.getString(c.getColumnIndex("image")));
		setAbout(c.getString(c.getColumnIndex("about")));
		setColor(c.getString(c.getColumnIndex("color")));
		setVersion(c.getInt(c.getColumnIndex("version")));
		formRaw = c.getString(c.getColumnIndex("formRaw"));
		staticRaw = c.getString(c.getColumnIndex("staticRaw"));
		dstRawText = c.getString(c.getColumnIndex("destinationRaw"));
		// The columns are parsed in order: destinations, forms, statics. A null column reads as an
		// empty list; bad JSON throws, and every later list stays unset.
		try {
			// Doubled brackets are collapsed, so a stored value of [["a","b"]] parses as
			// ["a","b"].
			dstRawText = dstRawText == null ? "[]" : dstRawText.replace("[[", "[").replace("]]", "]");
			dstArr = new JSONArray(dstRawText);
			if (dstArr != null && dstArr.length() > 0) {
				destination = new ArrayList<String>();
				for (int i = 0; i < dstArr.length(); i++) {
					String d = dstArr.optString(i);
					destination.add(d);
				}
				destinationRaw = dstArr.toString();
			}

			formArr = new JSONArray(formRaw == null ? "[]" : formRaw);
			if (formArr != null && formArr.length() > 0) {
				form = new ArrayList<Form>();
				for (int i = 0; i < formArr.length(); i++) {
					// Entries that are not JSON objects are skipped. Unlike fillFromJSON, no form
					// version is forced here.
					JSONObject o = formArr.optJSONObject(i);
					if (o != null) {
						Form f = new Form();
						f.fillFromJSON(o);
						form.add(f);
					}
				}
			}

			staticArr = new JSONArray(staticRaw == null ? "[]" : staticRaw);
			if (staticArr != null && staticArr.length() > 0) {
				staticData = new ArrayList<Static>();
				for (int i = 0; i < staticArr.length(); i++) {
					JSONObject o = staticArr.optJSONObject(i);
					if (o != null) {
						Static s = new Static();
						s.fillFromJSON(o);
						staticData.add(s);
					}
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getJsonRaw() {
		return jsonRaw;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getDate() {
		return date;
	}

	public void setDate(int date) {
		this.date = date;
	}

	public ArrayList<Form> getForm() {
		return form;
	}

	public void setForm(ArrayList<Form> form) {
		this.form = form;
	}

	public void setForm(Project latest) {
		for (int i = 0; i < form.size(); i++) {
			for (int j = 0; j < latest.form.size(); j++) {

			}
		}
	}

	public ArrayList<Static> getStaticData() {
		return staticData;
	}

	public void setStaticData(ArrayList<Static> staticData) {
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

	public Date getDateInstance() {
		// date holds seconds. It is cast to long before the multiply so the product in
		// milliseconds cannot overflow int; 86400 gives 86400000.
		return new Date(((long) date) * 1000);
	}

	public ArrayList<String> getDestination() {
		return destination;
	}

	/**
	 * Joins the numbers with chunk and trims only the last one. For example, ["a ","b "] with ","
	 * gives "a ,b". A null or empty list gives "".
	 */
	public String getDestinationString(String chunk) {
		if (destination != null && destination.size() > 0) {
			int ds = destination.size();
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < (ds - 1); i++) {
				sb.append(destination.get(i) + chunk);
			}
			sb.append(destination.get(ds - 1).trim());
			return sb.toString();
		}
		return "";
	}

	public void setDestination(ArrayList<String> destination) {
		this.destination = destination;
	}

	@SuppressLint("SimpleDateFormat")
	public void setDateInstance(String date) {
		Date dt = null;
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			dt = df.parse(date);
			this.date = (int) (dt.getTime() / 1000);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

}
