/*
 * Dagger Factory for ProjectDataRepository that holds Providers for both constructor dependencies
 * and resolves them on each get.
 */
package com.torlavio.isikhnas.data.repository;

import com.torlavio.isikhnas.data.entity.project.ProjectDataMapper;
import com.torlavio.isikhnas.data.repository.project.ProjectDataStoreFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProjectDataRepository_Factory implements Factory<ProjectDataRepository> {
  private final Provider<ProjectDataStoreFactory> dataStoreFactoryProvider;

  private final Provider<ProjectDataMapper> dataMapperProvider;

  public ProjectDataRepository_Factory(
      Provider<ProjectDataStoreFactory> dataStoreFactoryProvider,
      Provider<ProjectDataMapper> dataMapperProvider) {
    this.dataStoreFactoryProvider = dataStoreFactoryProvider;
    this.dataMapperProvider = dataMapperProvider;
  }

  @Override
  public ProjectDataRepository get() {
    // Both providers are queried on every call, so whether the store factory or mapper is shared
    // depends on their bindings, not on this class.
    return newInstance(dataStoreFactoryProvider.get(), dataMapperProvider.get());
  }

  /**
   * Only wraps the two providers without resolving them; nothing is built until get is called.
   */
  public static ProjectDataRepository_Factory create(
      Provider<ProjectDataStoreFactory> dataStoreFactoryProvider,
      Provider<ProjectDataMapper> dataMapperProvider) {
    return new ProjectDataRepository_Factory(dataStoreFactoryProvider, dataMapperProvider);
  }

  /**
   * Builds a repository from already-resolved dependencies, passed in constructor order: store
   * factory, then mapper.
   */
  public static ProjectDataRepository newInstance(
      ProjectDataStoreFactory dataStoreFactory, ProjectDataMapper dataMapper) {
    return new ProjectDataRepository(dataStoreFactory, dataMapper);
  }
}
