/*
 * Creates CreateReportViewModel instances for dependency injection. Each get() takes a
 * ReportRepository from the stored provider and passes it to newInstance, which calls the
 * constructor directly.
 */
package com.torlavio.isikhnas.ui.report.create;

import com.torlavio.isikhnas.data.ReportRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateReportViewModel_Factory implements Factory<CreateReportViewModel> {
  private final Provider<ReportRepository> repositoryProvider;

  public CreateReportViewModel_Factory(Provider<ReportRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public CreateReportViewModel get() {
    // The provider is resolved on every call, so each call returns a new view model.
    return newInstance(repositoryProvider.get());
  }

  public static CreateReportViewModel_Factory create(
      Provider<ReportRepository> repositoryProvider) {
    return new CreateReportViewModel_Factory(repositoryProvider);
  }

  /**
   * This can be used alone when a ReportRepository is already available.
   */
  public static CreateReportViewModel newInstance(ReportRepository repository) {
    return new CreateReportViewModel(repository);
  }
}
