/*
 * Dagger Factory for GetDestinationNumber. It takes the ProjectRepository from a Provider when
 * get() runs, or directly through newInstance().
 */
package com.torlavio.isikhnas.domain.interactor;

import com.torlavio.isikhnas.domain.repository.form.ProjectRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetDestinationNumber_Factory implements Factory<GetDestinationNumber> {
  private final Provider<ProjectRepository> repositoryProvider;

  public GetDestinationNumber_Factory(Provider<ProjectRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetDestinationNumber get() {
    // Builds a new GetDestinationNumber on each call, around whatever repository the provider
    // yields at that moment.
    return newInstance(repositoryProvider.get());
  }

  public static GetDestinationNumber_Factory create(
      Provider<ProjectRepository> repositoryProvider) {
    return new GetDestinationNumber_Factory(repositoryProvider);
  }

  /**
   * Bypasses the provider. It works only because this class shares the package of the
   * package-private constructor.
   */
  public static GetDestinationNumber newInstance(ProjectRepository repository) {
    return new GetDestinationNumber(repository);
  }
}
