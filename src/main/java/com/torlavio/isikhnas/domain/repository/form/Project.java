/*
 * Holds a loaded project: its forms, static fields and destination numbers, each stored as a list
 * behind plain accessors. The getters return the stored list itself, and each one is null until
 * its setter has run.
 */
package com.torlavio.isikhnas.domain.repository.form;

import java.util.List;

public class Project {
    private List<Form> formData;
    private List<StaticField> staticData;
    private List<String> destinationNumber;

    public List<Form> getFormData() {
        return formData;
    }

    public void setFormData(List<Form> formData) {
        this.formData = formData;
    }

    public List<StaticField> getStaticData() {
        return staticData;
    }

    public void setStaticData(List<StaticField> staticData) {
        this.staticData = staticData;
    }

    public List<String> getDestinationNumber() {
        return destinationNumber;
    }

    public void setDestinationNumber(List<String> destinationNumber) {
        this.destinationNumber = destinationNumber;
    }
}
