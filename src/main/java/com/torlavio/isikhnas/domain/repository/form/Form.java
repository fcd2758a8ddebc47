/*
 * Holds a named group of forms. Each form (Data) carries an id, name, version and a downloaded
 * flag. Data can be written to and rebuilt from a Parcel, so it can pass between screens.
 */
package com.torlavio.isikhnas.domain.repository.form;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A group of the project's forms.
 */
public class Form {
    private String groupName;
    /**
     * The list is stored and returned as is, without a copy.
     */
    private List<Data> forms;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<Data> getForms() {
        return forms;
    }

    public void setForms(List<Data> forms) {
        this.forms = forms;
    }

    /**
     * One form of the group; it travels to the form screen as an extra.
     */
    public static class Data implements Parcelable {
        private String id;
        private String name;
        private String version;
        private boolean downloaded;

        public Data() {
        }

        /**
         * Fields are read in exactly the order writeToParcel writes them: id, name, version, then
         * the flag byte. Reordering either side would mix up the values.
         */
        protected Data(Parcel in) {
            id = in.readString();
            name = in.readString();
            version = in.readString();
            // The boolean travels as a byte: 1 for true and 0 for false, and any nonzero byte
            // reads back as true.
            downloaded = in.readByte() != 0;
        }

        /**
         * Android rebuilds Data from a Parcel through this CREATOR field, which must be public,
         * static and named CREATOR.
         */
        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel in) {
                return new Data(in);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(version);
            dest.writeByte((byte) (downloaded ? 1 : 0));
        }

        public String getId() {
            return id;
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

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public boolean isDownloaded() {
            return downloaded;
        }

        public void setDownloaded(boolean downloaded) {
            this.downloaded = downloaded;
        }
    }
}
