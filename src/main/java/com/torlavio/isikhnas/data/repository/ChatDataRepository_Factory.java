/*
 * Dagger Factory that builds ChatDataRepository instances, pulling the store factory from a
 * Provider each time get is called.
 */
package com.torlavio.isikhnas.data.repository;

import com.torlavio.isikhnas.data.repository.chat.ChatDataStoreFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatDataRepository_Factory implements Factory<ChatDataRepository> {
  private final Provider<ChatDataStoreFactory> dataStoreFactoryProvider;

  public ChatDataRepository_Factory(Provider<ChatDataStoreFactory> dataStoreFactoryProvider) {
    this.dataStoreFactoryProvider = dataStoreFactoryProvider;
  }

  @Override
  public ChatDataRepository get() {
    // No instance is kept here, so each get yields a new repository, built with whatever
    // ChatDataStoreFactory the provider returns.
    return newInstance(dataStoreFactoryProvider.get());
  }

  public static ChatDataRepository_Factory create(
      Provider<ChatDataStoreFactory> dataStoreFactoryProvider) {
    return new ChatDataRepository_Factory(dataStoreFactoryProvider);
  }

  /**
   * Lets callers that already hold a store factory build a repository without a Provider.
   */
  public static ChatDataRepository newInstance(ChatDataStoreFactory dataStoreFactory) {
    return new ChatDataRepository(dataStoreFactory);
  }
}
