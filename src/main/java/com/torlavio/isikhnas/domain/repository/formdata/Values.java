package com.torlavio.isikhnas.domain.repository.formdata;

/**
 * One choice of a field: a dropdown shows its key, the report carries its value.
 */
public class Values {
    private String key;
    private String value;

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return key;
    }
}
