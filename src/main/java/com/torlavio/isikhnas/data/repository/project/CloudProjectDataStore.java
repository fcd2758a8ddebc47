/*
 * Implements the project store over the network. The project is fetched remotely and put into the
 * project preference store as it passes, while the local-only lookups return empty results.
 */
package com.torlavio.isikhnas.data.repository.project;

import com.torlavio.isikhnas.data.entity.project.ProjectEntity;
import com.torlavio.isikhnas.data.entity.project.StaticProjectEntity;
import com.torlavio.isikhnas.data.network.ProjectApi;
import com.torlavio.isikhnas.data.preference.ProjectPreference;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link ProjectDataStore} implementation based on network data store.
 */

class CloudProjectDataStore implements ProjectDataStore {
    private final ProjectApi projectApi;
    private final ProjectPreference projectPreference;

    CloudProjectDataStore(ProjectApi projectApi, ProjectPreference projectPreference) {
        this.projectApi = projectApi;
        this.projectPreference = projectPreference;
    }

    @Override
    public Observable<ProjectEntity> project() {
        // The preference store is filled before subscribers see the project.
        return this.projectApi.getProject().doOnNext(projectPreference::put);
    }

    @Override
    public List<String> destinationNumber() {
        // The network store holds no destination numbers; each call returns a new empty list.
        return new ArrayList<>();
    }

    @Override
    public StaticProjectEntity getStaticFieldBySource(String name) {
        // The network store does no static-field lookups and returns null.
        return null;
    }
}
