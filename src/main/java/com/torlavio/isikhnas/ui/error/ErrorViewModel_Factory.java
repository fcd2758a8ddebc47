/*
 * Creates ErrorViewModel instances for dependency injection. The two stored providers are resolved
 * on every get() call, and their results go to newInstance, which calls the constructor directly.
 * create() and the public constructor wire the factory the same way, and newInstance can be called
 * alone when both repositories are already at hand.
 */
package com.torlavio.isikhnas.ui.error;

import com.torlavio.isikhnas.data.AuthRepository;
import com.torlavio.isikhnas.data.ProjectRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ErrorViewModel_Factory implements Factory<ErrorViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<ProjectRepository> projectRepositoryProvider;

  public ErrorViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<ProjectRepository> projectRepositoryProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.projectRepositoryProvider = projectRepositoryProvider;
  }

  @Override
  public ErrorViewModel get() {
    // Each call returns a new view model; the argument order must match ErrorViewModel's
    // constructor.
    return newInstance(authRepositoryProvider.get(), projectRepositoryProvider.get());
  }

  public static ErrorViewModel_Factory create(Provider<AuthRepository> authRepositoryProvider,
      Provider<ProjectRepository> projectRepositoryProvider) {
    return new ErrorViewModel_Factory(authRepositoryProvider, projectRepositoryProvider);
  }

  public static ErrorViewModel newInstance(AuthRepository authRepository,
      ProjectRepository projectRepository) {
    return new ErrorViewModel(authRepository, projectRepository);
  }
}
