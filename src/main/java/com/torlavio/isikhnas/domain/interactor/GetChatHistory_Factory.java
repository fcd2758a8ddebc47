/*
 * Builds GetChatHistory use cases for Dagger by taking a ChatRepository, a ThreadExecutor and a
 * PostExecutionThread from three Providers and passing them to the package-private constructor.
 * create() wraps the providers, get() resolves them on each call, and newInstance() accepts ready
 * values and skips the providers.
 */
package com.torlavio.isikhnas.domain.interactor;

import com.torlavio.isikhnas.domain.executor.PostExecutionThread;
import com.torlavio.isikhnas.domain.executor.ThreadExecutor;
import com.torlavio.isikhnas.domain.repository.chat.ChatRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetChatHistory_Factory implements Factory<GetChatHistory> {
  private final Provider<ChatRepository> repositoryProvider;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  /**
   * Only stores the three providers and queries none of them, so no dependency is resolved until
   * get() is called.
   */
  public GetChatHistory_Factory(
      Provider<ChatRepository> repositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    this.repositoryProvider = repositoryProvider;
    this.threadExecutorProvider = threadExecutorProvider;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
  }

  @Override
  public GetChatHistory get() {
    // The providers are asked in constructor argument order, repository first, and every call
    // returns a new GetChatHistory.
    return newInstance(
        repositoryProvider.get(),
        threadExecutorProvider.get(),
        postExecutionThreadProvider.get());
  }

  public static GetChatHistory_Factory create(
      Provider<ChatRepository> repositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    return new GetChatHistory_Factory(
        repositoryProvider, threadExecutorProvider, postExecutionThreadProvider);
  }

  /**
   * Static path that skips the providers. It can reach GetChatHistory's package-private
   * constructor because this class is in the same package.
   */
  public static GetChatHistory newInstance(
      ChatRepository repository,
      ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread) {
    return new GetChatHistory(repository, threadExecutor, postExecutionThread);
  }
}
