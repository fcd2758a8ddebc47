/*
 * Keeps one project object under a single fixed key in Preference. When a project is saved, its
 * static project rows are also written to Sugar ORM tables through ProjectDataMapper. get,
 * getDestinationNumber, isCached and put all use that same key.
 */
package com.torlavio.isikhnas.data.preference;

import com.torlavio.isikhnas.data.entity.form.StaticEntity;
import com.torlavio.isikhnas.data.entity.project.ProjectDataMapper;
import com.torlavio.isikhnas.data.entity.project.ProjectEntity;
import com.torlavio.isikhnas.data.entity.project.StaticProjectEntity;

import io.reactivex.Observable;

import java.util.List;

import javax.inject.Inject;

public class ProjectPreferenceImpl implements ProjectPreference {

    private final Preference preference;
    private final ProjectDataMapper dataMapper;
    public static String project = "project_data";

    @Inject
    ProjectPreferenceImpl(Preference preference, ProjectDataMapper dataMapper) {
        this.preference = preference;
        this.dataMapper = dataMapper;
    }

    @Override
    public Observable<ProjectEntity> get() {
        return Observable.create(emitter -> {
            ProjectEntity entity = preference.getObj(project, ProjectEntity.class);
            if (entity != null) {
                emitter.onNext(entity);
                emitter.onComplete();
            } else {
                emitter.onError(new NoClassDefFoundError());
            }
        });
    }

    @Override
    public List<String> getDestinationNumber() {
        ProjectEntity projectEntity = preference.getObj(project, ProjectEntity.class);
        // Requires a stored project, as when isCached returns true; with none stored,
        // projectEntity is null when it is dereferenced here.
        return projectEntity.getDestination_number();
    }

    @Override
    public void put(ProjectEntity data) {
        if (data != null) {

            StaticEntity staticEntity = new StaticEntity();
            staticEntity.save();
            // Rows from dataMapper.entities are saved in one transaction before the project is
            // stored. If a save throws, putObj is never reached and isCached stays as it was.
            StaticProjectEntity.saveInTx(dataMapper.entities(data));

            preference.putObj(project, data);
        }
    }

    @Override
    public boolean isCached() {
        return preference.getObj(project, ProjectEntity.class) != null;
    }

}
