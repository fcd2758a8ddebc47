/*
 * Supplies ChatRepository to Dagger: each get call fetches a ChatDataRepository from the stored
 * provider and routes it through ChatModule.provideChatRepository, which returns it as the
 * interface. Because the provider is asked on every call, whether callers share one repository
 * depends on how that provider is scoped.
 */
package com.torlavio.isikhnas.presentation.di.modules;

import com.torlavio.isikhnas.data.repository.ChatDataRepository;
import com.torlavio.isikhnas.domain.repository.chat.ChatRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ChatModule_ProvideChatRepositoryFactory implements Factory<ChatRepository> {
  private final ChatModule module;

  private final Provider<ChatDataRepository> chatDataRepositoryProvider;

  public ChatModule_ProvideChatRepositoryFactory(
      ChatModule module, Provider<ChatDataRepository> chatDataRepositoryProvider) {
    this.module = module;
    this.chatDataRepositoryProvider = chatDataRepositoryProvider;
  }

  @Override
  public ChatRepository get() {
    return provideChatRepository(module, chatDataRepositoryProvider.get());
  }

  public static ChatModule_ProvideChatRepositoryFactory create(
      ChatModule module, Provider<ChatDataRepository> chatDataRepositoryProvider) {
    return new ChatModule_ProvideChatRepositoryFactory(module, chatDataRepositoryProvider);
  }

  public static ChatRepository provideChatRepository(
      ChatModule instance, ChatDataRepository chatDataRepository) {
    // A null return from the module method raises a NullPointerException here instead of being
    // injected.
    return Preconditions.checkNotNullFromProvides(instance.provideChatRepository(chatDataRepository));
  }
}
