/*
 * Turns parsed form, static-list and location entities into the domain objects the rest of the app
 * uses. transform(FormEntity) builds FormData and walks its field list through
 * transformFormDetail, which recurses into nested groups and maps each field's choice values.
 * Other overloads flatten static CSV entities into StaticData or into a list of levels, and keep a
 * location's children except those coded "0". Missing optional field data gets defaults: separator
 * "," and required false.
 */
package com.torlavio.isikhnas.data.entity.form;

import com.torlavio.isikhnas.domain.repository.form.StaticData;
import com.torlavio.isikhnas.domain.repository.formdata.FormData;
import com.torlavio.isikhnas.domain.repository.formdata.FormDetail;
import com.torlavio.isikhnas.domain.repository.formdata.Location;
import com.torlavio.isikhnas.domain.repository.formdata.Values;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class FormDataMapper {


    @Inject
    public FormDataMapper() {
    }

    /**
     * A null entity gives null; getData() must not be null, because the list overload iterates it
     * directly.
     */
    public FormData transform(FormEntity formEntity) {
        FormData formData = null;

        if(formEntity != null) {
            formData = new FormData();
            formData.setId(formEntity.getId());
            formData.setName(formEntity.getName());
            formData.setCode(formEntity.getCode());
            formData.setDetails(transformFormDetail(formEntity.getData()));
        }

        return formData;
    }


    /**
     * Keeps the server's field order, one FormDetail per entity.
     */
    private List<FormDetail> transformFormDetail(List<FormDetailEntity> formDetailEntityList) {
        List<FormDetail> formDetailList = new ArrayList<>();
        for (FormDetailEntity formDetailEntity : formDetailEntityList) {
            formDetailList.add(transformFormDetail(formDetailEntity));
        }
        return formDetailList;
    }


    private FormDetail transformFormDetail(FormDetailEntity formDetailEntity) {
        FormDetail formDetail = new FormDetail();
        formDetail.setName(formDetailEntity.getName());
        formDetail.setTitle(formDetailEntity.getTitle());
        formDetail.setOrder(formDetailEntity.getOrder());
        formDetail.setType(formDetailEntity.getType());
        // A missing separator defaults to a comma.
        formDetail.setSeparator(formDetailEntity.getSeparator() == null ? "," : formDetailEntity.getSeparator());
        formDetail.setHelp(formDetailEntity.getHelp());
        // required arrives as a string: only "true" in any case, such as "TRUE", counts; null,
        // "yes" or "1" all give false.
        formDetail.setRequired(formDetailEntity.getRequired() != null && formDetailEntity.getRequired().equalsIgnoreCase("true"));
        formDetail.setSource(formDetailEntity.getSource());
        formDetail.setValues(transform(formDetailEntity));

        // Groups are mapped recursively, so nested groups keep their full depth; a missing or
        // empty group leaves group and groupMap unset.
        if (formDetailEntity.getGroup() != null && formDetailEntity.getGroup().size() > 0) {
            List<FormDetail> group = new ArrayList<>();
            for (FormDetailEntity detail : formDetailEntity.getGroup()) {
                group.add(transformFormDetail(detail));
            }

            formDetail.setGroup(group);
            // The same list instance is stored as both group and groupMap; the cast holds because
            // group was created as an ArrayList.
            formDetail.setGroupMap((ArrayList<FormDetail>) group);

        }


        return formDetail;
    }

    /**
     * Always returns a list, empty when the entity or its values are null or empty.
     */
    private List<Values> transform(FormDetailEntity formDetailEntity) {

        List<Values> valuesList = new ArrayList<>();

        if (formDetailEntity != null) {
            if (formDetailEntity.getValues() != null && formDetailEntity.getValues().size() > 0) {
                for (ValuesEntity valuesEntity : formDetailEntity.getValues()) {
                    Values values = new Values();
                    values.setKey(valuesEntity.getKey());
                    values.setValue(valuesEntity.getValue());
                    valuesList.add(values);
                }
            }
        }


        return valuesList;
    }

    /**
     * The entity's type is a string; when it is not a valid integer, such as null or "", setType
     * is skipped and StaticData keeps its default type.
     */
    public ArrayList<StaticData> transform(List<StaticEntity> staticEntityList) {

        ArrayList<StaticData> staticDataList = new ArrayList<>();

        for (StaticEntity entity : staticEntityList) {
            StaticData staticData = new StaticData();
            staticData.setCode(entity.getCode());
            staticData.setLevel(entity.getLevel());
            staticData.setName(entity.getName());
            staticData.setTree(entity.getTree());
            try {
                staticData.setType(Integer.parseInt(entity.getType()));
            } catch (NumberFormatException e) {
                //ignored
            }

            staticDataList.add(staticData);
        }

        return staticDataList;
    }

    /**
     * Collects only each entity's level, in input order.
     */
    public ArrayList<Integer> transformInteger(List<StaticEntity> staticEntityList) {

        ArrayList<Integer> staticDataList = new ArrayList<>();

        for (StaticEntity entity : staticEntityList) {
            staticDataList.add(entity.getLevel());
        }

        return staticDataList;
    }

    /**
     * Maps only the direct children, not the parent or grandchildren; children coded "0" are
     * dropped, e.g. codes "0", "11", "12" yield two locations. A null input or null children gives
     * an empty list.
     */
    public List<Location> transform(LocationEntity locationEntity) {
        List<Location> locations = new ArrayList<>();

        if(locationEntity != null) {
            if(locationEntity.getChildren() != null) {
                for (LocationEntity child : locationEntity.getChildren()) {
                    if(!child.getCode().equalsIgnoreCase("0")) {
                        Location location = new Location();
                        location.setCode(child.getCode());
                        location.setId(child.getId());
                        location.setName(child.getName());
                        locations.add(location);
                    }
                }
            }
        }

        return locations;
    }
}
