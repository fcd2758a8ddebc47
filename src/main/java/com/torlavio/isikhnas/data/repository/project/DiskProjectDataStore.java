/*
 * Reads project data from local storage. The project and destination numbers come from the project
 * preference store, and static fields come from a database query by name.
 */
package com.torlavio.isikhnas.data.repository.project;

import com.torlavio.isikhnas.data.entity.project.ProjectEntity;
import com.torlavio.isikhnas.data.entity.project.StaticProjectEntity;
import com.torlavio.isikhnas.data.preference.ProjectPreference;

import io.reactivex.Observable;

import java.util.List;

/**
 * {@link ProjectDataStore} implementation based on file system data store.
 */

public class DiskProjectDataStore implements ProjectDataStore {

    private final ProjectPreference projectPreference;

    DiskProjectDataStore(ProjectPreference projectPreference) {
        this.projectPreference = projectPreference;
    }

    @Override
    public Observable<ProjectEntity> project() {
        return this.projectPreference.get();
    }

    @Override
    public List<String> destinationNumber() {
        return this.projectPreference.getDestinationNumber();
    }

    @Override
    public StaticProjectEntity getStaticFieldBySource(String name) {
        // Several rows may share a name; only the first row is returned.
        List<StaticProjectEntity> entities = StaticProjectEntity.find(StaticProjectEntity.class, "NAME = ?", name);
        if (entities != null && entities.size() > 0) return entities.get(0);
        // Null means no static field has that name.
        return null;
    }
}
