/*
 * Supplies ReportRepository objects through Dagger's Factory interface from a cloud data source, a
 * local data store and a kotlinx.serialization Json instance. The three providers are held
 * unresolved until get, which passes their current values to newInstance; that static method also
 * lets callers construct the repository from ready dependencies.
 */
package com.torlavio.isikhnas.data;

import com.torlavio.isikhnas.data.source.cloud.ReportCloudDataSource;
import com.torlavio.isikhnas.data.source.local.ReportLocalDataStore;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;

public final class ReportRepository_Factory implements Factory<ReportRepository> {
  private final Provider<ReportCloudDataSource> cloudDataSourceProvider;

  private final Provider<ReportLocalDataStore> localDataStoreProvider;

  /**
   * The repository uses whatever Json instance this provider returns, so its serialization
   * settings come from the binding, not from this factory.
   */
  private final Provider<Json> jsonProvider;

  public ReportRepository_Factory(Provider<ReportCloudDataSource> cloudDataSourceProvider,
      Provider<ReportLocalDataStore> localDataStoreProvider, Provider<Json> jsonProvider) {
    this.cloudDataSourceProvider = cloudDataSourceProvider;
    this.localDataStoreProvider = localDataStoreProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public ReportRepository get() {
    // Resolves the providers in argument order and builds a new repository on each call.
    return newInstance(cloudDataSourceProvider.get(), localDataStoreProvider.get(), jsonProvider.get());
  }

  public static ReportRepository_Factory create(
      Provider<ReportCloudDataSource> cloudDataSourceProvider,
      Provider<ReportLocalDataStore> localDataStoreProvider, Provider<Json> jsonProvider) {
    return new ReportRepository_Factory(cloudDataSourceProvider, localDataStoreProvider, jsonProvider);
  }

  public static ReportRepository newInstance(ReportCloudDataSource cloudDataSource,
      ReportLocalDataStore localDataStore, Json json) {
    return new ReportRepository(cloudDataSource, localDataStore, json);
  }
}
