/*
 * Supplies ProjectRepository objects through Dagger's Factory interface from a cloud data source
 * and a local data store. get resolves both stored providers on demand and delegates construction
 * to newInstance, which callers already holding the dependencies can also use directly.
 */
package com.torlavio.isikhnas.data;

import com.torlavio.isikhnas.data.source.cloud.ProjectCloudDataSource;
import com.torlavio.isikhnas.data.source.local.ProjectLocalDataStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProjectRepository_Factory implements Factory<ProjectRepository> {
  private final Provider<ProjectCloudDataSource> cloudDataSourceProvider;

  private final Provider<ProjectLocalDataStore> localDataStoreProvider;

  public ProjectRepository_Factory(Provider<ProjectCloudDataSource> cloudDataSourceProvider,
      Provider<ProjectLocalDataStore> localDataStoreProvider) {
    this.cloudDataSourceProvider = cloudDataSourceProvider;
    this.localDataStoreProvider = localDataStoreProvider;
  }

  @Override
  public ProjectRepository get() {
    // Every call builds a new ProjectRepository; whether the two dependencies are shared depends
    // only on what their providers return.
    return newInstance(cloudDataSourceProvider.get(), localDataStoreProvider.get());
  }

  public static ProjectRepository_Factory create(
      Provider<ProjectCloudDataSource> cloudDataSourceProvider,
      Provider<ProjectLocalDataStore> localDataStoreProvider) {
    // Only stores the providers; nothing is resolved until get is called.
    return new ProjectRepository_Factory(cloudDataSourceProvider, localDataStoreProvider);
  }

  public static ProjectRepository newInstance(ProjectCloudDataSource cloudDataSource,
      ProjectLocalDataStore localDataStore) {
    return new ProjectRepository(cloudDataSource, localDataStore);
  }
}
