package com.torlavio.isikhnas.data.entity.form;

import java.util.List;

/**
 * Gson target of a place of the location tree with the places one level below it.
 */
public class LocationEntity {
    private String code;
    private String id;
    private String name;
    private List<LocationEntity> children;

    public String getCode() {
        return code;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<LocationEntity> getChildren() {
        return children;
    }
}
