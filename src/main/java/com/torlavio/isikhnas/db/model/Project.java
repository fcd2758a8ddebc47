/*
 * Persists a project definition downloaded as JSON and compares it with a newer download to decide
 * what must be refreshed. fillFromJSON parses the project object into fields, flattens its form
 * groups into one form list, reads the static entries, writes endpoint URLs into StaticConfig and
 * stores the email in Preferences. The raw JSON of destinations, forms and statics is kept in
 * columns, so fillFromCursor can rebuild the same lists from a stored row. The comparison methods
 * check this stored copy against a freshly parsed one and record the kind of change in status,
 * which isStatusMatch reads back. Saving a new record clears the Project and Static tables before
 * storing.
 */
package com.torlavio.isikhnas.db.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.torlavio.isikhnas.config.StaticConfig;
import com.torlavio.isikhnas.db.DCActiveModel;
import com.torlavio.isikhnas.db.annotation.DatabaseField;
import com.torlavio.isikhnas.db.annotation.DatabaseTable;
import com.torlavio.isikhnas.util.Preferences;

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
     * Codes that the comparison methods write into status to say which kind of change they found.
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
    @DatabaseField(length = 255)
    private String image;
    @DatabaseField(length = 150)
    private String name;
    @DatabaseField(length = 255)
    private String about;
    /**
     * JSON text of the form groups, persisted so that group and form can be rebuilt when a row is
     * loaded from the table.
     */
    @DatabaseField
    private String formRaw;
    @DatabaseField
    private String staticRaw;
    @DatabaseField(length = 255)
    private String formsUrl;
    @DatabaseField(length = 255)
    private String submitUrl;
    @DatabaseField
    private int version;
    /**
     * Not a column; holds the forms of every group, appended in group order, rebuilt from formRaw
     * or the downloaded JSON.
     */
    private ArrayList<Form> form;
    private ArrayList<Static> staticData;
    @DatabaseField(length = 15)
    private String color;
    /**
     * Held in memory only, so a project loaded from the table starts at 0 until one of the
     * comparison methods sets a code.
     */
    private int status = 0;
    @DatabaseField
    private String destinationRaw;
    private ArrayList<String> destination;
    /**
     * Text of the project object from the last fillFromJSON; not persisted, so it stays null for a
     * project loaded from a cursor.
     */
    private String jsonRaw;
    /**
     * Needed by fillFromJSON to open Preferences when saving the email.
     */
    Context context;
    private ArrayList<GroupForm> group;

    public Project(Context ctx) {
        super(ctx);
        this.context = ctx;
    }

    public Project() {
        this(null);
    }

    public static Project model(Context ctx) {
        return (Project) DCActiveModel.model(ctx, Project.class);
    }

    /**
     * Returns true for text that parses as either a JSON object or a JSON array, and false when
     * both parses fail.
     */
    public static boolean isJsonValid(String st) {
        try {
            new JSONObject(st);
        } catch (JSONException e) {
            try {
                new JSONArray(st);
            } catch (JSONException e1) {
                return false;
            }
        }
        return true;

    }

    @Override
    public void fillFromJSON(String str) {
        // The base parse is expected to set rawData; when it stays null nothing below runs and
        // every field keeps its earlier value.
        super.fillFromJSON(str);
        try {
            if (rawData != null) {
                JSONObject p = rawData.getJSONObject("project");
                jsonRaw = p.toString();
                // getString and getInt throw when a key is missing, which jumps to the catch and
                // leaves every later field, list and StaticConfig URL unchanged.
                setCode(p.getString("code"));
                setName(p.getString("name"));
                setDateInstance(p.getString("date"));
                setImage(p.getString("image"));
                setAbout(p.getString("projectabout"));
                setColor(p.getString("projectnamecolour"));
                setVersion(p.getInt("version"));

                String mail = p.getString("email");
                new Preferences(context).saveEmail(mail);

                // The URL block may arrive as an object or as an array whose first object is used;
                // when neither is present, the StaticConfig URLs keep their previous values, and
                // optString turns a missing key into an empty string.
                JSONObject url = p.optJSONObject("url");
                if (url != null) {
                    StaticConfig.formUrl = url.optString("form");
                    StaticConfig.projectUrl = url.optString("project");
                    StaticConfig.phoneUrl = url.optString("phone");
                    StaticConfig.pinUrl = url.optString("pin");
                    StaticConfig.staticUrl = url.optString("static");
                } else {
                    JSONArray url2 = p.optJSONArray("url");
                    JSONObject first = url2 != null ? url2.optJSONObject(0) : null;
                    if (first != null) {
                        StaticConfig.formUrl = first.optString("form");
                        StaticConfig.projectUrl = first.optString("project");
                        StaticConfig.phoneUrl = first.optString("phone");
                        StaticConfig.pinUrl = first.optString("pin");
                        StaticConfig.staticUrl = first.optString("static");
                    }
                }

                // Each list is replaced only when its array is non-empty, so an empty or missing
                // array keeps whatever destination, form or staticData already held.
                JSONArray dst = p.optJSONArray("destination_number");
                if (dst != null && dst.length() > 0) {
                    destination = new ArrayList<String>();
                    String d = "";
                    for (int i = 0; i < dst.length(); i++) {
                        d = dst.optString(i);
                        destination.add(d);
                    }
                    destinationRaw = dst.toString();
                }

                JSONArray frm = p.optJSONArray("form");
                if (frm != null && frm.length() > 0) {
                    form = new ArrayList<Form>();
                    group = new ArrayList<GroupForm>();
                    // Each entry is one group whose forms are appended to form; for example,
                    // groups holding 2 and 3 forms give a group list of 2 and a form list of 5.
                    for (int i = 0; i < frm.length(); i++) {
                        JSONObject temp = frm.getJSONObject(i);
                        GroupForm g = new GroupForm();
                        g.fillFromJSON(temp);
                        group.add(g);
                        form.addAll(g.getForms());
                    }
                    formRaw = frm.toString();
                }

                JSONArray stt = p.optJSONArray("static");
                if (stt != null && stt.length() > 0) {
                    staticData = new ArrayList<Static>();

                    for (int i = 0; i < stt.length(); i++) {
                        JSONObject temp = stt.getJSONObject(i);
                        Static s = new Static();
                        s.fillFromJSON(temp);
                        staticData.add(s);
                    }
                    staticRaw = stt.toString();
                }
            }// end if rawdata
        } catch (JSONException e) {
            e.printStackTrace();
            Log.w(Project.class.toString(), "Problem with JSON data, casting problem with the standard "
                    + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            Log.w(Project.class.toString(), e.getMessage());
        }
    }

    public boolean isStatusMatch(int s) {
        if (status == s)
            return true;
        return false;
    }

    /**
     * Only the version numbers are compared here; a mismatch records UPDATED_VERSION in status.
     */
    public boolean isHaveChanged(Project u) {
        boolean updated = false;
        if (this.version != u.version) {
            status = Project.UPDATED_VERSION;
            updated = true;
        }
        return updated;
    }

    /**
     * Returns true with status unchanged when either side has no statics, so an empty list is
     * treated as needing a refresh. Lists of equal length are compared position by position, and
     * only pairs with the same sid count. For example, local [sid 3 v1, sid 4 v2] against update
     * [sid 3 v1, sid 4 v3] stops at the second pair with UPDATED_STATIC_CHANGED.
     */
    public boolean isStaticHaveChanged(Project u) {
        boolean updated = true;
        if (this.staticData == null || this.staticData.size() <= 0 || u.staticData == null || u.staticData.size() <= 0
                || u.staticData.equals("null"))
            return updated;

        if (this.staticData.size() == u.staticData.size()) {
            updated = false;
            for (int i = 0; i < u.staticData.size(); i++) {
                Static cst = u.staticData.get(i);
                Static lst = this.staticData.get(i);
                if (cst.getSid() == lst.getSid()) {
                    if (cst.getVersion() != lst.getVersion()) {
                        status = Project.UPDATED_STATIC_CHANGED;
                        updated = true;
                        break;
                    } else {
                        updated = false;
                    }
                }
            }
        } else {
            status = Project.UPDATED_STATIC_SIZE;
            updated = true;
        }

        return updated;
    }

    /**
     * Checks the groups first and then the flat form list; the first difference found sets status
     * and returns true.
     */
    public boolean isFormHaveChanged(Project u) {
        boolean updated = true;

        if (this == null) {
            status = Project.UPDATED_FORM_CHANGED;
            return updated;
        }

        boolean groupOnUpdate = false;

        if(u.group != null && u.group.size() > 0){
            groupOnUpdate = true;
        }

        // A local project with no groups, checked against an update that has some, counts as a
        // size change.
        if(this.group == null && groupOnUpdate){
            status = Project.UPDATED_FORM_SIZE;
            return updated;
        }

        if(this.group != null && this.group.size() > 0 && groupOnUpdate){
            if (this.group.size() != u.group.size()) {
                status = Project.UPDATED_FORM_SIZE;
                return updated;
            }

            // Groups are paired by name, not by position, and only the form counts of same-named
            // groups are compared.
            for(GroupForm lf : this.group){
                for(GroupForm uf : u.group){
                    if(lf.getName().equals(uf.getName())){
                        if(lf.getForms().size() != uf.getForms().size()){
                            status = Project.UPDATED_FORM_SIZE;
                            return updated;
                        }
                    }
                }
            }
        }

        // When either form list is empty this block is skipped and the method returns true without
        // changing status.
        if (this.form != null && this.form.size() > 0 && u.form != null && u.form.size() > 0) {
            if (this.form.size() == u.form.size()) {
                updated = false;
                for (int i = 0; i < u.form.size(); i++) {
                    Form cf = u.form.get(i);
                    Form lf = this.form.get(i);

                    int uVersion = cf.getVersion();

                    if (cf.getSid() == lf.getSid()) {
                        // An update form with version 0 is never compared, so it cannot trigger
                        // UPDATED_FORM_CHANGED.
                        if (uVersion != 0) {
                            if (lf.getVersion() != uVersion) {
                                status = Project.UPDATED_FORM_CHANGED;
                                updated = true;
                                break;
                            } else {
                                updated = false;
                            }
                        }
                    }
                }
            } else {
                status = Project.UPDATED_FORM_SIZE;
                updated = true;
            }
        }

        return updated;
    }

    /**
     * Walks currentStatic against staticData by index, so staticData must be at least as long as
     * currentStatic. Where the sids differ, the StaticData rows whose type equals the local sid
     * are deleted, and then the local Static row. The result is true when at least one pair was
     * fully deleted.
     */
    public Boolean deleteUnusedRowsStatic(Context ctx, ArrayList<Static> currentStatic) {
        Boolean status = false;
        for (int i = 0; i < currentStatic.size(); i++) {
            Static cst = currentStatic.get(i);
            Static lst = this.staticData.get(i);
            if (cst.getSid() == lst.getSid()) {
                Log.d("Log", "Dont Delete!");
            } else {
                boolean ds = StaticData.model(ctx).deleteByCondition("[type]=?", new String[] { Integer.toString(lst.getSid()) });
                // Through the && short circuit, the Static row is deleted only after the
                // StaticData delete has succeeded.
                boolean dst = ds && lst.deleteByCondition("sid=?", new String[] { Integer.toString(lst.getSid()) });
                if (ds && dst) {
                    status = true;
                }
            }
        }
        return status;
    }

    /**
     * Uses the same index walk and deletes as deleteUnusedRowsStatic, but returns staticData
     * itself after a successful delete, or null when no pair differed or no delete succeeded.
     */
    public ArrayList<Static> addDataStatic(Context ctx, ArrayList<Static> currentStatic) {
        ArrayList<Static> returnArrays = null;
        for (int i = 0; i < currentStatic.size(); i++) {
            Static cst = currentStatic.get(i);
            Static lst = this.staticData.get(i);
            if (cst.getSid() == lst.getSid()) {
                Log.d("ini gak tau", "gak");
            } else {
                boolean ds = StaticData.model(ctx).deleteByCondition("[type]=?", new String[] { Integer.toString(lst.getSid()) });
                boolean dst = ds && lst.deleteByCondition("sid=?", new String[] { Integer.toString(lst.getSid()) });
                if (ds && dst) {
                    returnArrays = this.getStaticData();
                }
            }
        }
        return returnArrays;
    }

    /**
     * Writes the row through the base save, skipping the table drops, Config set-up and static
     * saves that save performs for new records.
     */
    public boolean updateOnly() {
        return super.save();
    }

    /**
     * For a new record, both tables are dropped first so this project's row and statics are the
     * only ones left. Config is then initialised and the statics, if any, stored before the row
     * itself. Returns whether the row was stored; exceptions are printed and give false.
     */
    @Override
    public boolean save() {
        try {
            if (newRecord) { // jika new data
                new Static().drop();
                this.drop();

                Config.initFromProject(actContext, this);

                if (staticData != null) {
                    for (Static st : staticData) {
                        st.save();
                    }
                }
            }

            return super.save();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Replaces the whole Static table with staticData, which must be non-null; the result is true
     * whatever each individual save returns.
     */
    public boolean saveStatic() {
        new Static().drop();

        for (Static st : staticData) {
            st.save();
        }
        return true;
    }

    /**
     * Reads the plain columns back and then rebuilds destination, group, form and staticData from
     * their raw JSON columns; jsonRaw is not restored.
     */
    @Override
    protected void fillFromCursor(Cursor cur) {
        super.fillFromCursor(cur);
        setCode(cur.getString(cur.getColumnIndex("code")));
        setName(cur.getString(cur.getColumnIndex("name")));
        setDate(cur.getInt(cur.getColumnIndex("date")));
        setImage(cur.getString(cur.getColumnIndex("image")));
        setAbout(cur.getString(cur.getColumnIndex("about")));
        setColor(cur.getString(cur.getColumnIndex("color")));
        setVersion(cur.getInt(cur.getColumnIndex("version")));

        String formRaw = cur.getString(cur.getColumnIndex("formRaw"));
        String staticRaw = cur.getString(cur.getColumnIndex("staticRaw"));
        String dstRaw = cur.getString(cur.getColumnIndex("destinationRaw"));

        try {
            // Collapses a doubly nested array, e.g. [["a","b"]] to ["a","b"], so each entry reads
            // as a string. A null column (no numbers, no forms) reads as an empty list; after any
            // failure below, the remaining lists stay unset.
            dstRaw = dstRaw != null ? dstRaw.replace("[[", "[").replace("]]", "]") : "[]";
            JSONArray dst = new JSONArray(dstRaw);
            if (dst != null && dst.length() > 0) {
                destination = new ArrayList<String>();
                String d = "";
                for (int i = 0; i < dst.length(); i++) {
                    d = dst.optString(i);
                    destination.add(d);
                }
                destinationRaw = dst.toString();
            }

            // Forms and statics are rebuilt as in fillFromJSON, except that array entries that are
            // not objects are skipped instead of failing.
            JSONArray f = new JSONArray(formRaw != null ? formRaw : "[]");
            if (f != null && f.length() > 0) {
                form = new ArrayList<Form>();
                group = new ArrayList<GroupForm>();
                for (int i = 0; i < f.length(); i++) {
                    JSONObject temp = f.optJSONObject(i);
                    if (temp != null) {
                        GroupForm g = new GroupForm();
                        g.fillFromJSON(temp);

                        group.add(g);
                        form.addAll(g.getForms());
                    }
                }

            }
            JSONArray sa = new JSONArray(staticRaw);
            if (sa != null && sa.length() > 0) {
                staticData = new ArrayList<Static>();
                for (int i = 0; i < sa.length(); i++) {
                    JSONObject temp = sa.optJSONObject(i);
                    if (temp != null) {
                        Static st = new Static();
                        st.fillFromJSON(temp);
                        staticData.add(st);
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

    public void setVersion(int v) {
        this.version = v;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String cCode) {
        this.code = cCode;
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
        for (int j = 0; j < form.size(); j++) {
            for (int i = 0; i < latest.form.size(); i++) {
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
        // date is stored as seconds since the epoch
        return new Date(date * 1000L);
    }

    public ArrayList<String> getDestination() {
        return destination;
    }

    /**
     * Joins the destinations with splitter and trims only the last entry: ["a","b"] with "," gives
     * "a,b", while a null or empty list gives an empty string.
     */
    public String getDestinationString(String splitter) {
        String d = "";
        if (destination != null && destination.size() > 0) {
            int ds = destination.size();
            StringBuilder sb = new StringBuilder();
            int i = 0;
            for (; i < ds - 1; i++) {
                sb.append(destination.get(i) + splitter);
            }
            sb.append(destination.get(ds - 1).trim());
            d = sb.toString();
        }
        return d;
    }

    public void setDestination(ArrayList<String> destination) {
        this.destination = destination;
    }

    /**
     * Parses a yyyy-MM-dd date as midnight in the device's default time zone and keeps whole
     * seconds since the epoch in an int; an unparsable string is logged and date keeps its
     * previous value.
     */
    @SuppressLint("SimpleDateFormat")
    public void setDateInstance(String date) {
        Date dt;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            dt = sdf.parse(date);
            long itime = dt.getTime() / 1000;
            this.date = (int) itime;
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    public ArrayList<GroupForm> getGroup() {
        return group;
    }
}
