/*
 * Dagger Factory for GetStaticField. It draws the ProjectRepository from a Provider in get(), or
 * accepts one directly in newInstance().
 */
package com.torlavio.isikhnas.domain.interactor;

import com.torlavio.isikhnas.domain.repository.form.ProjectRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetStaticField_Factory implements Factory<GetStaticField> {
  private final Provider<ProjectRepository> repositoryProvider;

  public GetStaticField_Factory(Provider<ProjectRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetStaticField get() {
    // Each call builds a new GetStaticField around the repository the provider returns then.
    return newInstance(repositoryProvider.get());
  }

  public static GetStaticField_Factory create(Provider<ProjectRepository> repositoryProvider) {
    return new GetStaticField_Factory(repositoryProvider);
  }

  /**
   * Calls the package-private constructor directly, which only code in this package can do.
   */
  public static GetStaticField newInstance(ProjectRepository repository) {
    return new GetStaticField(repository);
  }
}
