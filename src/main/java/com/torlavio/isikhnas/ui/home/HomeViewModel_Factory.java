/*
 * Creates HomeViewModel instances for dependency injection. Each get() resolves all three stored
 * providers (the auth repository, the project repository and the app session) and passes them to
 * newInstance, which calls the constructor directly. Whether repeated calls share the same
 * repository or session objects depends on how those types are bound, not on this factory.
 */
package com.torlavio.isikhnas.ui.home;

import com.torlavio.isikhnas.data.AuthRepository;
import com.torlavio.isikhnas.data.ProjectRepository;
import com.torlavio.isikhnas.util.cache.AppSession;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<ProjectRepository> projectRepositoryProvider;

  private final Provider<AppSession> appSessionProvider;

  public HomeViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<ProjectRepository> projectRepositoryProvider,
      Provider<AppSession> appSessionProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.projectRepositoryProvider = projectRepositoryProvider;
    this.appSessionProvider = appSessionProvider;
  }

  @Override
  public HomeViewModel get() {
    // The providers are resolved in constructor order; a new HomeViewModel is returned on every
    // call.
    return newInstance(authRepositoryProvider.get(), projectRepositoryProvider.get(), appSessionProvider.get());
  }

  public static HomeViewModel_Factory create(Provider<AuthRepository> authRepositoryProvider,
      Provider<ProjectRepository> projectRepositoryProvider,
      Provider<AppSession> appSessionProvider) {
    return new HomeViewModel_Factory(authRepositoryProvider, projectRepositoryProvider, appSessionProvider);
  }

  /**
   * This can be called without a factory instance when all three dependencies are already
   * available.
   */
  public static HomeViewModel newInstance(AuthRepository authRepository,
      ProjectRepository projectRepository, AppSession appSession) {
    return new HomeViewModel(authRepository, projectRepository, appSession);
  }
}
