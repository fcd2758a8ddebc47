/*
 * Builds MainViewModel for Dagger. It keeps one Provider per constructor argument and asks each of
 * them again on every get(), then passes the results to newInstance. Whether two calls share a
 * repository, data store or session depends on how those providers are bound, not on this class.
 */
package com.torlavio.isikhnas;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import com.torlavio.isikhnas.data.ProjectRepository;
import com.torlavio.isikhnas.util.cache.AppSession;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
  private final Provider<ProjectRepository> projectRepositoryProvider;

  private final Provider<DataStore<Preferences>> prefDataStoreProvider;

  private final Provider<AppSession> appSessionProvider;

  public MainViewModel_Factory(Provider<ProjectRepository> projectRepositoryProvider,
      Provider<DataStore<Preferences>> prefDataStoreProvider,
      Provider<AppSession> appSessionProvider) {
    this.projectRepositoryProvider = projectRepositoryProvider;
    this.prefDataStoreProvider = prefDataStoreProvider;
    this.appSessionProvider = appSessionProvider;
  }

  @Override
  public MainViewModel get() {
    return newInstance(projectRepositoryProvider.get(), prefDataStoreProvider.get(), appSessionProvider.get());
  }

  /**
   * Static entry point that wraps the three providers without reading them yet.
   */
  public static MainViewModel_Factory create(Provider<ProjectRepository> projectRepositoryProvider,
      Provider<DataStore<Preferences>> prefDataStoreProvider,
      Provider<AppSession> appSessionProvider) {
    return new MainViewModel_Factory(projectRepositoryProvider, prefDataStoreProvider, appSessionProvider);
  }

  /**
   * Constructs directly from ready values; argument order must match MainViewModel's constructor.
   */
  public static MainViewModel newInstance(ProjectRepository projectRepository,
      DataStore<Preferences> prefDataStore, AppSession appSession) {
    return new MainViewModel(projectRepository, prefDataStore, appSession);
  }
}
