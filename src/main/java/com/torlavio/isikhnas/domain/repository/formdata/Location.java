/*
 * Holds a location's code, id and name. It can be written to a Parcel and rebuilt from one, so it
 * can travel in an Intent extra.
 */
package com.torlavio.isikhnas.domain.repository.formdata;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A place of the location tree; the picker hands it back to the form as an extra.
 */
public class Location implements Parcelable {
    private String code;
    private String id;
    private String name;

    public Location() {
    }

    /**
     * Reads code, id, then name, matching the order in writeToParcel; reading in a different order
     * would swap the values.
     */
    protected Location(Parcel in) {
        code = in.readString();
        id = in.readString();
        name = in.readString();
    }

    /**
     * Android uses this public static CREATOR to rebuild Location objects and arrays of them from
     * a Parcel.
     */
    public static final Creator<Location> CREATOR = new Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel in) {
            return new Location(in);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(id);
        dest.writeString(name);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
