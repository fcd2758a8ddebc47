package com.torlavio.isikhnas.data.entity.form;

import java.util.List;

/**
 * Gson target of a form's definition (data.formdata), stored as it came under the form's id.
 */
public class FormEntity {
    private String id;
    private String name;
    private String code;
    private List<FormDetailEntity> data;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public List<FormDetailEntity> getData() {
        return data;
    }
}
