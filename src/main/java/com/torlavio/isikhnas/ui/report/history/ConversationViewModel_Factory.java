/*
 * Builds ConversationViewModel instances for Dagger from a stored ReportRepository provider.
 * create wraps a provider in a new factory, and newInstance builds the view model from a
 * repository already in hand.
 */
package com.torlavio.isikhnas.ui.report.history;

import com.torlavio.isikhnas.data.ReportRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConversationViewModel_Factory implements Factory<ConversationViewModel> {
  private final Provider<ReportRepository> repositoryProvider;

  public ConversationViewModel_Factory(Provider<ReportRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ConversationViewModel get() {
    // Asks the provider on every call, so each get returns a new view model built around whatever
    // repository the provider hands out.
    return newInstance(repositoryProvider.get());
  }

  public static ConversationViewModel_Factory create(
      Provider<ReportRepository> repositoryProvider) {
    return new ConversationViewModel_Factory(repositoryProvider);
  }

  public static ConversationViewModel newInstance(ReportRepository repository) {
    return new ConversationViewModel(repository);
  }
}
