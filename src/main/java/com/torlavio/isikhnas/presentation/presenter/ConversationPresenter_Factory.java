/*
 * Builds ConversationPresenter for Dagger: get takes a GetChatHistory from the stored provider and
 * passes it to the presenter's package-private constructor, which this factory can reach because
 * it shares the presenter's package.
 */
package com.torlavio.isikhnas.presentation.presenter;

import com.torlavio.isikhnas.domain.interactor.GetChatHistory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConversationPresenter_Factory implements Factory<ConversationPresenter> {
  private final Provider<GetChatHistory> getChatHistoryUseCaseProvider;

  public ConversationPresenter_Factory(Provider<GetChatHistory> getChatHistoryUseCaseProvider) {
    this.getChatHistoryUseCaseProvider = getChatHistoryUseCaseProvider;
  }

  @Override
  public ConversationPresenter get() {
    return newInstance(getChatHistoryUseCaseProvider.get());
  }

  public static ConversationPresenter_Factory create(
      Provider<GetChatHistory> getChatHistoryUseCaseProvider) {
    return new ConversationPresenter_Factory(getChatHistoryUseCaseProvider);
  }

  /**
   * Creates a new presenter on every call; nothing here caches or shares instances.
   */
  public static ConversationPresenter newInstance(GetChatHistory getChatHistoryUseCase) {
    return new ConversationPresenter(getChatHistoryUseCase);
  }
}
