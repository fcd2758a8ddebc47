/*
 * Builds StaticViewModel instances for Dagger from a stored ReportRepository provider. create
 * wraps a provider in a new factory, and newInstance builds the view model from a repository
 * already in hand.
 */
package com.torlavio.isikhnas.ui.report.staticdata;

import com.torlavio.isikhnas.data.ReportRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StaticViewModel_Factory implements Factory<StaticViewModel> {
  private final Provider<ReportRepository> repositoryProvider;

  public StaticViewModel_Factory(Provider<ReportRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public StaticViewModel get() {
    // Asks the provider on every call, so each get returns a new view model.
    return newInstance(repositoryProvider.get());
  }

  public static StaticViewModel_Factory create(Provider<ReportRepository> repositoryProvider) {
    return new StaticViewModel_Factory(repositoryProvider);
  }

  public static StaticViewModel newInstance(ReportRepository repository) {
    return new StaticViewModel(repository);
  }
}
