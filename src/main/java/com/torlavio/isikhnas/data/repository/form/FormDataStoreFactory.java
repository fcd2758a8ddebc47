/*
 * Picks a form data store for each request. For each kind of data, it checks whether the
 * preference store already holds it, and returns a disk store if so and a new network store
 * otherwise. Each call builds a new store.
 */
package com.torlavio.isikhnas.data.repository.form;

import com.torlavio.isikhnas.data.entity.form.FormJsonMapper;
import com.torlavio.isikhnas.data.network.FormApi;
import com.torlavio.isikhnas.data.network.FormApiImpl;
import com.torlavio.isikhnas.data.preference.FormPreference;

import javax.inject.Inject;

/**
 * Factory that creates different implementations of {@link FormDataStore}.
 */

public class FormDataStoreFactory {
    private final FormPreference preference;

    @Inject
    FormDataStoreFactory(FormPreference preference) {
        this.preference = preference;
    }

    public FormDataStore createForm(String src) {
        FormDataStore dataStore;

        // A cached form is read from disk; otherwise it is fetched and cached by the network
        // store.
        if (this.preference.isCached(src)) {
            dataStore = new DiskFormDataStore(this.preference);
        } else {
            dataStore = createCloudDataStore();
        }

        return dataStore;
    }

    public FormDataStore createStatic() {
        FormDataStore dataStore;

        // When static data is marked downloaded, the disk store answers; otherwise the network
        // store downloads what is missing.
        if (this.preference.isStaticDownloaded()) {
            dataStore = new DiskFormDataStore(this.preference);
        } else {
            dataStore = createCloudDataStore();
        }

        return dataStore;
    }

    public FormDataStore createLocation(String code) {
        FormDataStore dataStore;

        // The cache check is made per location code, so different codes can go to different
        // stores.
        if (this.preference.isCachedLocation(code)) {
            dataStore = new DiskFormDataStore(this.preference);
        } else {
            dataStore = createCloudDataStore();
        }

        return dataStore;
    }

    /**
     * Create {@link FormDataStore} from network data store.
     */
    public FormDataStore createCloudDataStore() {
        // Each network store gets its own API client and JSON mapper.
        FormApi formApi = new FormApiImpl(new FormJsonMapper());

        return new CloudFormDataStore(formApi, this.preference);
    }
}
