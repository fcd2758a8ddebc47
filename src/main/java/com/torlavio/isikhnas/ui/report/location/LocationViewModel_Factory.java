/*
 * Builds LocationViewModel instances for Dagger from a stored ReportRepository provider. create
 * wraps a provider in a new factory, and newInstance builds the view model from a repository
 * already in hand.
 */
package com.torlavio.isikhnas.ui.report.location;

import com.torlavio.isikhnas.data.ReportRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocationViewModel_Factory implements Factory<LocationViewModel> {
  private final Provider<ReportRepository> repositoryProvider;

  public LocationViewModel_Factory(Provider<ReportRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public LocationViewModel get() {
    // Asks the provider on every call, so each get returns a new view model.
    return newInstance(repositoryProvider.get());
  }

  public static LocationViewModel_Factory create(Provider<ReportRepository> repositoryProvider) {
    return new LocationViewModel_Factory(repositoryProvider);
  }

  public static LocationViewModel newInstance(ReportRepository repository) {
    return new LocationViewModel(repository);
  }
}
