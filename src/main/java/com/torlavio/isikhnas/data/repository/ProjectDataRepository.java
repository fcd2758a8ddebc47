/*
 * Supplies project details, destination numbers and static fields to the domain layer. The mapper
 * is injected once and shared by all calls, while the factory creates a new project store on every
 * call.
 */
package com.torlavio.isikhnas.data.repository;

import com.torlavio.isikhnas.data.entity.project.ProjectDataMapper;
import com.torlavio.isikhnas.data.repository.project.ProjectDataStore;
import com.torlavio.isikhnas.data.repository.project.ProjectDataStoreFactory;
import com.torlavio.isikhnas.domain.repository.form.Project;
import com.torlavio.isikhnas.domain.repository.form.ProjectRepository;
import com.torlavio.isikhnas.domain.repository.form.StaticField;

import io.reactivex.Observable;

import java.util.List;

import javax.inject.Inject;

public class ProjectDataRepository implements ProjectRepository {
    private final ProjectDataStoreFactory dataStoreFactory;
    private final ProjectDataMapper dataMapper;

    @Inject
    ProjectDataRepository(ProjectDataStoreFactory projectDataStoreFactory , ProjectDataMapper mapper){
        this.dataStoreFactory = projectDataStoreFactory;
        this.dataMapper = mapper;
    }

    @Override
    public Observable<Project> getProject() {
        ProjectDataStore projectDataStore = dataStoreFactory.create();

        // Each emission of the project stream is converted with transformProject.
        return projectDataStore.project()
                .map(dataMapper::transformProject);
    }

    @Override
    public List<String> getDestinationNumber() {
        ProjectDataStore projectDataStore = dataStoreFactory.create();
        // The store's list is returned as given, synchronously and without mapping.
        return projectDataStore.destinationNumber();
    }

    @Override
    public StaticField getStaticField(String name) {
        // Synchronous: the store's entry is converted by transform before returning.
        ProjectDataStore projectDataStore = dataStoreFactory.create();
        // name goes to getStaticFieldBySource unchanged.
        return dataMapper.transform(projectDataStore.getStaticFieldBySource(name));
    }
}
