/*
 * Serves form definitions, static lookup data, locations and message posting to the domain layer.
 * Each method picks a store from FormDataStoreFactory and, except for the static load and posting,
 * maps the result with a fresh FormDataMapper. Form reads, location reads, the static load and
 * posting return Observables. The three static lookups (by type, range levels and by attributes)
 * return lists synchronously. createForm and createLocation receive the id, so the factory may
 * choose a store by it.
 */
package com.torlavio.isikhnas.data.repository;

import com.torlavio.isikhnas.data.entity.form.FormDataMapper;
import com.torlavio.isikhnas.data.repository.form.FormDataStore;
import com.torlavio.isikhnas.data.repository.form.FormDataStoreFactory;
import com.torlavio.isikhnas.domain.repository.form.StaticData;
import com.torlavio.isikhnas.domain.repository.formdata.FormData;
import com.torlavio.isikhnas.domain.repository.formdata.FormRepository;
import com.torlavio.isikhnas.domain.repository.formdata.Location;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class FormDataRepository implements FormRepository {
    private final FormDataStoreFactory dataStoreFactory;

    @Inject
    FormDataRepository(FormDataStoreFactory formDataStoreFactory) {
        this.dataStoreFactory = formDataStoreFactory;
    }

    @Override
    public Observable<FormData> getFormData(String formId) {
        // The form id goes both to the factory, to pick the store, and to that store's query.
        FormDataStore formDataStore = dataStoreFactory.createForm(formId);
        FormDataMapper dataMapper = new FormDataMapper();

        return formDataStore.getFormDetail(formId).map(dataMapper::transform);
    }

    @Override
    public Observable<Boolean> getStaticData() {
        // The Boolean from the static store is returned as is, with no mapping.
        return dataStoreFactory.createStatic().getStatic();
    }

    @Override
    public Observable<Boolean> postMessage(Map<String, String> mapPost) {
        // Posting goes to the cloud store rather than to a store chosen by id as the reads do.
        return dataStoreFactory.createCloudDataStore().postMessage(mapPost);
    }

    @Override
    public ArrayList<StaticData> getStaticByType(int type) {
        FormDataStore staticDataStore = dataStoreFactory.createStatic();
        FormDataMapper dataMapper = new FormDataMapper();

        return dataMapper.transform(staticDataStore.getStaticByType(type));
    }

    @Override
    public ArrayList<Integer> getRangeLevelStatic(String type) {
        FormDataStore staticDataStore = dataStoreFactory.createStatic();
        FormDataMapper dataMapper = new FormDataMapper();

        // Unlike the other static lookups, this one maps through transformInteger and yields
        // integers rather than StaticData.
        return dataMapper.transformInteger(staticDataStore.getRangeLevelStatic(type));
    }

    /**
     * Synchronous; type, level and tree are handed to the static store unchanged.
     */
    @Override
    public ArrayList<StaticData> getStaticDataByAttr(int type, int level, String tree) {
        FormDataStore staticDataStore = dataStoreFactory.createStatic();
        FormDataMapper dataMapper = new FormDataMapper();

        return dataMapper.transform(staticDataStore.getStaticDataByAttr(type, level, tree));
    }

    @Override
    public Observable<List<Location>> getLocation(String locationId) {
        // As in getFormData, the location id both selects the store and is passed to its query.
        FormDataStore formDataStore = dataStoreFactory.createLocation(locationId);
        FormDataMapper dataMapper = new FormDataMapper();

        return formDataStore.getLocation(locationId).map(dataMapper::transform);
    }
}
