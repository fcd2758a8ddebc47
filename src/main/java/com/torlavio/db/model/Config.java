package com.torlavio.db.model;

import android.content.Context;
import android.database.Cursor;

import com.torlavio.db.DCActiveModel;
import com.torlavio.db.DCCriteria;
import com.torlavio.db.annotation.DatabaseField;
import com.torlavio.db.annotation.DatabaseTable;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * Store the core application State
 * 
 */
@DatabaseTable(name = "Config")
public class Config extends DCActiveModel {
	/**
	 * Static raw data
	 */
	public static final String StaticRaw = "StaticRaw";

	/**
	 * the project raw json
	 */
	public static final String ProjectRaw = "Project_raw";

	/**
	 * the project image
	 */
	public static final String ProjectImage = "Project_image";

	/**
	 * Project Form Url
	 */
	public static final String ProjectFormUrl = "Project_formurl";

	/**
	 * Project Submit Url
	 */
	public static final String ProjectSubmitUrl = "Project_submiturl";

	/**
	 * project code
	 */
	public static final String ProjectCode = "Project_code";

	/**
	 * The user profile
	 */
	public static final String UserProfile = "User_profile";

	public static final String UserPhone = "User_phone";

	public static final String UserPin = "UserPin";

	/**
	 * Project ColorHex
	 */
	public static final String ProjectColor = "Project_projectnamecolour";

	/**
	 * Project Name
	 */
	public static final String ProjectName = "Project_projectname";

	/**
	 * Project About (How to use)
	 */
	public static final String ProjectAbout = "Project_projectabout";

	/**
	 * Project date
	 */
	public static final String ProjectDate = "Project_date";

	/**
	 * Project Version
	 */
	public static final String ProjectVersion = "Project_version";

	/**
	 * The unique index keeps at most one row per key name, which lets get() return the first
	 * match.
	 */
	@DatabaseField(isUniqueIndex = true, length = 255)
	private String name;

	@DatabaseField
	private String value;

	/**
	 * A cache shared by every Config instance. It is loaded only while empty, and only
	 * initFromProject resets it, so other rows saved after the first load are not seen by get().
	 */
	private static List<Config> list = new ArrayList<Config>();

	public Config(Context context, String name, String value) {
		super(context);
		this.setName(name);
		this.setValue(value);
	}

	public Config(Context context) {
		super(context);
	}

	public Config() {
		this(null);
	}

	/**
	 * Returns null when no Project_raw row exists.
	 */
	public Project getProject() {
		Config cfg = this.get(Config.ProjectRaw);
		Project prj = null;
		if (cfg != null) {
			prj = new Project();
			prj.fillFromJSON(cfg.value);
		}
		return prj;
	}

	/**
	 * Get the Config list from database
	 * 
	 * @param code
	 *            string the code fetch data from database
	 * @return Config prepared Object
	 */
	public Config get(String code) {
		// The table is read only while the cache is empty. After the first non-empty load, later
		// calls search memory only.
		if (Config.list.size() == 0)
			Config.list = this.getAll(null, Config.class);

		if (!Config.list.isEmpty()) {
			for (Config cfg : Config.list) {
				if (cfg.getName().equals(code))
					return cfg;
			}
		}

		return null;
	}

	/**
	 * chech the user has login before
	 * 
	 * @return true if exist
	 */
	public boolean hasUserBefore() {
		Config user = this.get(UserProfile);
		return user != null;
	}

	/**
	 * chech the project is initilize in tablet or not
	 * 
	 * @return true if exist
	 */
	public boolean hasInitialize() {
		Config prjCode = this.get(ProjectCode);
		return prjCode != null;
	}

	public static Config model(Context context) {
		return (Config) DCActiveModel.model(context, Config.class);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * The table is dropped before inserting, so keys from an earlier project do not survive, and
	 * get() reads the table again. The literal names match the constants above.
	 */
	public static void initFromProject(Context context, Project project) {
		// first drop all table
		Config config = new Config(context);
		config.drop();
		list.clear();

		// insert completed config file
		new Config(context, "Project_raw", project.getJsonRaw()).save();
		new Config(context, "Project_code", project.getCode()).save();
		// Numbers are stored as their decimal text, so readers must parse them back.
		new Config(context, "Project_date", String.valueOf(project.getDate()))
				.save();
		new Config(context, "Project_image", project.getImage()).save();
		new Config(context, "Project_projectname", project.getName()).save();
		new Config(context, "Project_projectnamecolour", project.getColor())
				.save();
		new Config(context, "Project_projectabout", project.getAbout()).save();
		new Config(context, "Project_version", String.valueOf(project
				.getVersion())).save();
	}

	@Override
	protected void fillFromCursor(Cursor c) {
		// The column names must match the annotated field names "name" and "value".
		super.fillFromCursor(c);
		this.setName(c.getString(c.getColumnIndex("name")));
		this.setValue(c.getString(c.getColumnIndex("value")));
	}

	public String getUserPin() {
		DCCriteria criteria = new DCCriteria();
		criteria.whereClause = "name=?";
		criteria.whereArgs = new String[] { Config.UserPin };
		Config userPin = this.get(criteria);
		return userPin.getValue();
	}

	/**
	 * The SHA-1 of the text in lowercase hex, as com.torlavio.isikhnas.db.model.Config computes it.
	 */
	public static String SHA1(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		return com.torlavio.isikhnas.db.model.Config.SHA1(text);
	}
}
