/*
 * Pairs a choice's code (key) with its label (value) for a field's valuesMap; toString returns
 * only the key.
 */
package com.torlavio.isikhnas.db.model;

public class FormDataDictionary {
    public String key = "";
    public String value = "";

    public FormDataDictionary(String _key, String _value) {
        key = _key;
        value = _value;
    }

    public FormDataDictionary() {
        this("","");
    }

    @Override
    public String toString() {
        return key;
    }
}
