/*
 * Sugar ORM maps this class to a table and each private field to a column. The accessors only read
 * and write fields, and persisting is left to SugarRecord.
 */
package com.torlavio.isikhnas.data.entity.project;

import com.orm.SugarRecord;

/**
 * A static list of the project, stored with whether its rows are downloaded ("1") or not ("0").
 */
public class StaticProjectEntity extends SugarRecord {
    private String staticId;
    private String name;
    private String version;
    /**
     * This is text, not a boolean, so compare it with "1" using equals; a field that was never set
     * is null.
     */
    private String isDownloaded;

    public String getStaticId() {
        return staticId;
    }

    public void setStaticId(String staticId) {
        this.staticId = staticId;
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

    public String getIsDownloaded() {
        return isDownloaded;
    }

    public void setIsDownloaded(String isDownloaded) {
        this.isDownloaded = isDownloaded;
    }
}
