/*
 * Describes one form field or a group of fields. It carries a type string, order, name, title,
 * help text, required flag, source, separator, selectable values and nested group members. copy()
 * duplicates a detail, recursing through groupMap so that each copy gets its own nested details.
 * The type checks compare type text ignoring case. isGroupSimilar tests whether another detail's
 * groupMap lines up with this detail's group.
 */
package com.torlavio.isikhnas.domain.repository.formdata;

import java.util.ArrayList;
import java.util.List;

public class FormDetail {
    /**
     * Known type strings. isTypeLocation matches TYPE_LOCATION and TYPE_LOCATION_EN as substrings,
     * while isType compares whole strings ignoring case.
     */
    public static String TYPE_GROUP = "group";
    public static String TYPE_STRING = "string";
    public static String TYPE_FLOAT = "float";
    public static String TYPE_DOUBLE = "double";
    public static String TYPE_LOCATION = "lokasi";
    public static String TYPE_LOCATION_EN = "location";
    public static String TYPE_INTEGER = "integer";
    public static String TYPE_BIG_INTEGER = "bigint";
    public static String TYPE_SELECT = "select";
    public static String TYPE_BOOL = "boolean";
    public static String TYPE_STATIC = "static";
    public static String TYPE_TEXT = "text";
    public static String TYPE_CHECK_DIGIT = "check digit";
    public static String TYPE_NUMERIC = "numeric";
    public static String TYPE_GPS = "gps";
    public static String TYPE_DATE = "date";
    /**
     * Nested details that copy() duplicates one by one, unlike group, whose list is shared by
     * reference.
     */
    private ArrayList<FormDetail> groupMap;
    private String order;
    private String name;
    private String title;
    private String help;
    private boolean required;
    private String source;
    private String type;
    private String separator;
    private List<FormDetail> group;
    private List<Values> values;

    /**
     * Copies the scalar fields and shares the values and group lists by reference, so a change to
     * either list shows in both details. groupMap is copied deeply, with one copy() per entry. A
     * null or empty groupMap leaves the copy's groupMap null.
     */
    public FormDetail copy() {
        FormDetail newDetail = new FormDetail();
        newDetail.setType(this.type);
        newDetail.setOrder(this.order);
        newDetail.setName(this.name);
        newDetail.setTitle(this.title);
        newDetail.setHelp(this.help);
        newDetail.setSeparator(this.separator);
        newDetail.setRequired(this.required);
        newDetail.setSource(this.source);
        newDetail.setValues(this.values);
        newDetail.setGroup(this.group);
        if (this.groupMap != null && !this.groupMap.isEmpty()) {
            ArrayList<FormDetail> groupMaps = new ArrayList<>();
            for (int j = 0; j < groupMap.size(); j++) {
                groupMaps.add(groupMap.get(j).copy());
            }
            newDetail.setGroupMap(groupMaps);
        }
        return newDetail;
    }

    /**
     * Checks the argument, not this detail's own type. It lowercases the text and looks for either
     * location word anywhere in it, so "Lokasi Desa" becomes "lokasi desa" and matches. A null or
     * empty argument gives false.
     */
    public boolean isTypeLocation(String type) {
        return type != null && !type.isEmpty() && (type.toLowerCase().contains(TYPE_LOCATION) ||
                type.toLowerCase().contains(TYPE_LOCATION_EN));
    }

    public ArrayList<FormDetail> getGroupMap() {
        return groupMap;
    }

    public void setGroupMap(ArrayList<FormDetail> groupMap) {
        this.groupMap = groupMap;
    }

    /**
     * True only when this group and the other detail's groupMap are both non-null, have equal
     * sizes and the orders are equal. For example, a group of 3 against a groupMap of 3, both with
     * order "2", passes. This detail's order must be set, because equals is called on it.
     */
    public boolean isGroupSimilar(FormDetail detail) {
        ArrayList<FormDetail> groupMap = detail.getGroupMap();
        return group != null && groupMap != null && group.size() == groupMap.size() && order.equals(detail.order);
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getName() {
        return name;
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
        return help;
    }

    public void setHelp(String help) {
        this.help = help;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public List<Values> getValues() {
        return values;
    }

    public void setValues(List<Values> values) {
        this.values = values;
    }

    public List<FormDetail> getGroup() {
        return group;
    }

    public void setGroup(List<FormDetail> group) {
        this.group = group;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * This detail's type must be set. A null argument returns false.
     */
    public boolean isType(String type) {
        return this.type.equalsIgnoreCase(type);
    }

    public String getSeparator() {
        return separator;
    }

    public void setSeparator(String separator) {
        this.separator = separator;
    }
}
