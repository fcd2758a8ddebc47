package com.torlavio.isikhnas.domain.interactor;

import com.torlavio.isikhnas.domain.repository.formdata.FormRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Holds a provider, so the repository is resolved only when get() runs.
 */
public final class GetStaticData_Factory implements Factory<GetStaticData> {
  private final Provider<FormRepository> repositoryProvider;

  public GetStaticData_Factory(Provider<FormRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetStaticData get() {
    // Returns a new GetStaticData on every call.
    return newInstance(repositoryProvider.get());
  }

  public static GetStaticData_Factory create(Provider<FormRepository> repositoryProvider) {
    return new GetStaticData_Factory(repositoryProvider);
  }

  /**
   * Builds directly when the caller already holds the repository.
   */
  public static GetStaticData newInstance(FormRepository repository) {
    return new GetStaticData(repository);
  }
}
