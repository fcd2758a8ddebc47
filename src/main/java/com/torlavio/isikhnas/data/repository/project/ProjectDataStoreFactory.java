/*
 * Picks a project data store. It returns a disk store when the preference store reports a cached
 * project and a new network store otherwise; the network store then fills that cache.
 */
package com.torlavio.isikhnas.data.repository.project;

import com.torlavio.isikhnas.data.entity.project.ProjectJsonMapper;
import com.torlavio.isikhnas.data.network.ProjectApi;
import com.torlavio.isikhnas.data.network.ProjectApiImpl;
import com.torlavio.isikhnas.data.preference.ProjectPreference;

import javax.inject.Inject;

/**
 * Factory that creates different implementations of {@link ProjectDataStore}.
 */

public class ProjectDataStoreFactory {
    private final ProjectPreference preference;

    @Inject
    ProjectDataStoreFactory(ProjectPreference preference) {
        this.preference = preference;
    }

    public ProjectDataStore create() {
        ProjectDataStore dataStore;

        // The check runs on every call, so a later create() can switch to disk once the project
        // has been cached.
        if (this.preference.isCached()) {
            dataStore = new DiskProjectDataStore(this.preference);
        } else {
            dataStore = createCloudDataStore();
        }

        return dataStore;
    }

    /**
     * Create {@link ProjectDataStore} from network data store.
     */
    private ProjectDataStore createCloudDataStore() {
        // Each network store gets its own API client and mapper.
        ProjectApi projectApi = new ProjectApiImpl(new ProjectJsonMapper());

        return new CloudProjectDataStore(projectApi, this.preference);
    }
}
