/*
 * Getter-only holder for one form field as the server sends it. All scalars, including order and
 * required, are strings, and FormDataMapper converts or defaults them. group holds nested fields
 * of the same type, and any field absent from the input stays null.
 */
package com.torlavio.isikhnas.data.entity.form;

import java.util.List;

public class FormDetailEntity {

    private String order;
    private String name;
    private String title;
    private String help;
    private String required;
    private String type;
    private String source;
    private String separator;
    private List<ValuesEntity> values;
    private List<FormDetailEntity> group;

    public String getOrder() {
        return order;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getHelp() {
        return help;
    }

    public String getRequired() {
        return required;
    }

    public String getType() {
        return type;
    }

    public String getSource() {
        return source;
    }

    public List<ValuesEntity> getValues() {
        return values;
    }

    public List<FormDetailEntity> getGroup() {
        return group;
    }

    public String getSeparator() {
        return separator;
    }
}
