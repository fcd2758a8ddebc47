/*
 * Holds a form's id, name, code and its list of details. Added group copies are kept in a separate
 * list that starts empty, rather than null.
 */
package com.torlavio.isikhnas.domain.repository.formdata;

import java.util.ArrayList;
import java.util.List;

/**
 * A form's definition. additionalGroup holds the copies of groups the user added with +.
 */
public class FormData {
    private String id;
    private String name;
    private String code;
    private List<FormDetail> details;
    /**
     * The field is public and mutable, and it is initialized here so callers can add to it without
     * a null check.
     */
    public List<FormDetail> additionalGroup = new ArrayList<>();

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<FormDetail> getDetails() {
        return details;
    }

    public void setDetails(List<FormDetail> details) {
        this.details = details;
    }
}
