/*
 * Converts a Gson-parsed ProjectEntity into domain Project, Form and StaticField objects, and into
 * StaticProjectEntity records. transformProject is the entry point. It copies the destination
 * numbers, then the list-level transformForm walks each group and calls the group-level overload.
 * That overload asks the injected Preference whether each form id is stored. The Preference is the
 * only shared state, and it is only read here.
 */
package com.torlavio.isikhnas.data.entity.project;

import com.torlavio.isikhnas.data.entity.form.FormEntity;
import com.torlavio.isikhnas.data.preference.FormPreferenceImpl;
import com.torlavio.isikhnas.data.preference.Preference;
import com.torlavio.isikhnas.domain.repository.form.Form;
import com.torlavio.isikhnas.domain.repository.form.Project;
import com.torlavio.isikhnas.domain.repository.form.StaticField;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ProjectDataMapper {

    private final Preference preference;

    @Inject
    public ProjectDataMapper(Preference preference) {
        this.preference = preference;
    }

    public Project transformProject(ProjectEntity entity) {
        if (entity != null) {
            Project project = new Project();
            project.setDestinationNumber(entity.getDestination_number());
            project.setFormData(transformForm(entity));
            project.setStaticData(transformStatic(entity));
            return project;
        }
        return null;
    }

    /**
     * Each ProjectEntity.Form group becomes one Form, in the same order. A null entity gives null,
     * but the entity's form list must be non-null because it is iterated directly.
     */
    public List<Form> transformForm(ProjectEntity entity) {
        if (entity != null) {
            List<Form> list = new ArrayList<>();
            for (ProjectEntity.Form form : entity.getFormData()) {
                Form f = new Form();
                f.setGroupName(form.getGroup());
                f.setForms(transformForm(form));
                list.add(f);
            }
            return list;
        }
        return null;
    }

    public List<StaticField> transformStatic(ProjectEntity entity) {
        if (entity != null) {
            List<StaticField> list = new ArrayList<>();
            for (ProjectEntity.Static data : entity.getStaticData()) {
                StaticField field = new StaticField();
                field.setId(data.getId());
                field.setName(data.getName());
                field.setVersion(data.getVersion());
                list.add(field);
            }
            return list;
        }
        return null;
    }

    /**
     * Maps a stored StaticProjectEntity back to a StaticField, using staticId as the id. The
     * stored isDownloaded value is not carried over.
     */
    public StaticField transform(StaticProjectEntity data) {
        if (data != null) {
            StaticField field = new StaticField();
            field.setId(data.getStaticId());
            field.setName(data.getName());
            field.setVersion(data.getVersion());
            return field;
        }
        return null;
    }

    public List<Form.Data> transformForm(ProjectEntity.Form entity) {
        if (entity != null) {
            List<Form.Data> list = new ArrayList<>();
            // Holds the id of the last detail kept, so only neighbouring duplicates are dropped:
            // ids A, A, B, A yield A, B, A.
            String id = "";
            for (ProjectEntity.FormDetail data : entity.getData()) {
                // skip details repeating the id of the previous one
                if (!id.equals(data.getId())) {
                    Form.Data pData = new Form.Data();
                    pData.setId(data.getId());
                    pData.setName(data.getName());
                    pData.setVersion(data.getVersion());
                    // One Preference read is made per kept detail, so a group with n kept ids
                    // costs n lookups.
                    pData.setDownloaded(isDownloaded(data.getId()));

                    list.add(pData);

                    id = data.getId();
                }
            }
            return list;
        }
        return null;
    }

    private boolean isDownloaded(String formId) {
        // The key joins the FormPreferenceImpl.form prefix with the id. A stored FormEntity counts
        // as downloaded only if its name is non-null.
        FormEntity obj = preference.getObj(FormPreferenceImpl.form + formId, FormEntity.class);
        return obj != null && obj.getName() != null;
    }

    /**
     * Unlike the transform methods, this has no null check, so entity and its static list must
     * both be non-null.
     */
    public List<StaticProjectEntity> entities(ProjectEntity entity) {
        List<StaticProjectEntity> list = new ArrayList<>();
        for (ProjectEntity.Static data : entity.getStaticData()) {
            StaticProjectEntity e = new StaticProjectEntity();
            e.setStaticId(data.getId());
            e.setName(data.getName());
            e.setVersion(data.getVersion());
            // Every record starts with isDownloaded "0", whatever was stored before.
            e.setIsDownloaded("0");
            list.add(e);
        }
        return list;
    }
}
