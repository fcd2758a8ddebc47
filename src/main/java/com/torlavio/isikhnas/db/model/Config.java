/*
 * Key/value settings table in which each row pairs a unique name with a string value, covering the
 * user profile, the PIN, the stored project's fields and static data. Lookups either query the
 * table by name (getByName, getUserPin, getTimeOut) or go through a static list cache (get), which
 * getProject uses to rebuild a Project from the raw JSON row. initFromProject writes the project
 * rows, and dropProjectData deletes every row whose name lacks "User". Both empty the cache first,
 * so the next get reloads from the table. SHA1 hashes text to lowercase hex.
 */
package com.torlavio.isikhnas.db.model;

import android.content.Context;
import android.database.Cursor;

import com.torlavio.isikhnas.db.DCActiveModel;
import com.torlavio.isikhnas.db.DCCriteria;
import com.torlavio.isikhnas.db.annotation.DatabaseField;
import com.torlavio.isikhnas.db.annotation.DatabaseTable;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
@DatabaseTable(name = "Config")
public class Config extends DCActiveModel {

    /**
     * These are row names. dropProjectData keeps only names containing "User", so User_profile,
     * User_profile_UID, UserPin and User_phone survive it, while appVersion, StaticRaw and all
     * Project_ rows are deleted.
     */
    public static final String UserProfile = "User_profile";
    public static final String UserUID = "User_profile_UID";
    public static final String UserPin = "UserPin";

    public static final String ProjectRaw = "Project_raw";
    public static final String ProjectCode = "Project_code";
    public static final String ProjectVersion = "Project_version";
    public static final String ProjectName = "Project_projectname";
    public static final String ProjectColor = "Project_projectnamecolour";
    public static final String ProjectAbout = "Project_projectabout";
    public static final String ProjectFormUrl = "Project_formurl";
    public static final String ProjectSubmitUrl = "Project_submiturl";
    public static final String ProjectImage = "Project_image";
    public static final String ProjectDate = "Project_date";
    public static final String UserPhone = "User_phone";

    public static final String AppVersion = "appVersion";
    public static final String StaticRaw = "StaticRaw";

    /**
     * Shared by all instances as the cache for get(String); it is loaded from the table only while
     * empty, and emptied when the project rows are written or dropped.
     */
    private static List<Config> list = new ArrayList<Config>();

    /**
     * Declared as a unique index of length 255, and every name lookup here expects a single row
     * per key.
     */
    @DatabaseField(isUniqueIndex = true, length = 255)
    private String name;

    @DatabaseField
    private String value;

    public Config(Context context, String pName, String pValue) {
        super(context);
        setName(pName);
        setValue(pValue);
    }

    public Config(Context context) {
        super(context);
    }

    public Config() {
        this(null);
    }

    /**
     * Reads the raw project JSON through the cache and parses it into a Project made with its
     * no-argument constructor. Returns null when no ProjectRaw row exists.
     */
    public Project getProject() {
        Config projectRaw = get(Config.ProjectRaw);
        Project myProject = null;

        if(projectRaw != null) {
            myProject = new Project();
            myProject.fillFromJSON(projectRaw.getValue());
        }

        return myProject;
    }

    /**
     * Queries the table directly, bypassing the cache, through the inherited criteria lookup.
     * Callers treat a null result as no row.
     */
    public Config getByName(String name) {
        DCCriteria criteria = new DCCriteria();
        criteria.whereClause = "name=?";
        criteria.whereArgs = new String[] { name };
        return super.get(criteria);
    }

    /**
     * Searches the cache, not the table, so a row saved after the cache was filled is not
     * returned until the project rows are next written or dropped; null when no name matches.
     */
    public Config  get(String codeConfig){
        // The cache is filled only while it is empty, so after a load every call scans the same
        // list. A table with no rows is re-read on each call.
        if (list.size() == 0) {
            list = getAll(null, Config.class);
        }

        if (!list.isEmpty()) {
            for (Config conf : list) {
                // Matching is exact and case-sensitive, and the first matching entry is returned.
                if (conf.getName().equals(codeConfig))  return conf;
            }
        }

        return null;
    }

    public boolean hasUserBefore() {
        Config config = getByName(Config.UserProfile);

        // True only when a User_profile row exists and carries a non-null name.
        if (config != null && config.name != null) {
            return true;
        } else {
            return false;
        }
    }

    public boolean hasInitialize() {
        Config config = getByName(Config.ProjectCode);

        // Same test as hasUserBefore, but on the Project_code row that initFromProject writes.
        if (config != null && config.name != null) {
            return true;
        } else {
            return false;
        }
    }

    public String getUserPin(){
        DCCriteria criteria = new DCCriteria();
        criteria.whereClause = "name=?";
        criteria.whereArgs = new String[] { Config.UserPin };
       Config userPin =  this.get(criteria);
        // A missing PIN row yields an empty string rather than null.
        return  userPin != null ? userPin.getValue() : "";

    }

    /**
     * Returns an empty string when no project is stored, or its JSON cannot be parsed or has no
     * "timeout" key.
     */
    public String getTimeOut(){

        DCCriteria criteria = new DCCriteria();
        criteria.whereClause = "name=?";
        criteria.whereArgs = new String[] { Config.ProjectRaw };
        Config projectConfig = this.get(criteria);
        String rawProject = projectConfig != null ? projectConfig.getValue() : "";
        String time_out = "";

        JSONObject obj = null;
        try {
            obj = new JSONObject(rawProject);
            time_out = obj.optString("timeout");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return time_out;
    }

    /**
     * Passes Config.class to the inherited factory and casts its result back to Config.
     */
    public static Config model(Context context) {
        return (Config) DCActiveModel.model(context, Config.class);
    }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getValue() { return value; }

    public void setValue(String value) { this.value = value; }

    public static void initFromProject(Context context, Project project) {
        // The cache is emptied before writing so the next get reloads and sees the new rows. Each
        // value is saved as its own row, and numbers are stored as decimal text; for example, a
        // version of 3 becomes "3".
        list.clear();

        (new Config(context, Config.ProjectRaw, project.getJsonRaw())).save();
        (new Config(context, Config.ProjectCode, project.getCode())).save();
        (new Config(context, Config.ProjectDate, String.valueOf(project.getDate()))).save();
        (new Config(context, Config.ProjectImage, project.getImage())).save();
        (new Config(context, Config.ProjectName, project.getName())).save();
        (new Config(context, Config.ProjectColor, project.getColor())).save();
        (new Config(context, Config.ProjectAbout, project.getAbout())).save();
        (new Config(context, Config.ProjectVersion, String.valueOf(project.getVersion()))).save();
    }

    public static void dropProjectData(Context context) {
        list.clear();
        // Loads straight from the table rather than the cache, then deletes the matching rows one
        // at a time.
        ArrayList<Config> configs = model(context).getAll(null, Config.class);

        if (configs != null && !configs.isEmpty()) {
            for (Config config: configs) {
                if (!config.getName().contains("User")) {
                    config.delete();
                }
            }
        }
    }

    @Override
    protected void fillFromCursor(Cursor c) {
        // Runs the inherited cursor fill first, then reads the name and value columns by column
        // name.
        super.fillFromCursor(c);
        setName(c.getString(c.getColumnIndex("name")));
        setValue(c.getString(c.getColumnIndex("value")));
    }

    /**
     * Writes each byte as two lowercase hex digits, high nibble first: 0x3F gives 3 then 15, which
     * becomes "3f". The do-while runs twice per byte because two_halfs moves from 0 to 1. Masking
     * with 0x0F also keeps sign-extended bytes in range, so 0xAB gives "ab".
     */
    private static String convertToHex(byte[] data) {
        StringBuilder buf = new StringBuilder();
        for (byte b : data) {
            int halfbyte = (b >>> 4) & 0x0F;
            int two_halfs = 0;
            do {
                buf.append((0 <= halfbyte) && (halfbyte <= 9) ? (char) ('0' + halfbyte) : (char) ('a' + (halfbyte - 10)));
                halfbyte = b & 0x0F;
            } while(two_halfs++ < 1);
        }
        return buf.toString();
    }

    public static String SHA1(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest md;
        md = MessageDigest.getInstance("SHA-1");
        byte[] sha1hash;
        // ISO-8859-1 yields one byte per character, so text.length() equals the byte count passed
        // as the update range.
        md.update(text.getBytes("iso-8859-1"), 0, text.length());
        sha1hash = md.digest();
        // A SHA-1 digest is 20 bytes, so the returned string is 40 hex characters.
        return convertToHex(sha1hash);
    }

}
