/*
 * One key/value choice for a form field, which FormDataMapper copies into a Values object.
 */
package com.torlavio.isikhnas.data.entity.form;

public class ValuesEntity {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
