/*
 * Builds PostMessage use cases for Dagger. The three providers held here supply a form repository,
 * a worker executor and a post-execution thread, and get() passes them to PostMessage's
 * constructor through newInstance. create wraps the providers once. newInstance builds a
 * PostMessage from ready dependencies without any provider.
 */
package com.torlavio.isikhnas.domain.interactor;

import com.torlavio.isikhnas.domain.executor.PostExecutionThread;
import com.torlavio.isikhnas.domain.executor.ThreadExecutor;
import com.torlavio.isikhnas.domain.repository.formdata.FormRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PostMessage_Factory implements Factory<PostMessage> {
  private final Provider<FormRepository> repositoryProvider;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  public PostMessage_Factory(Provider<FormRepository> repositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    this.repositoryProvider = repositoryProvider;
    this.threadExecutorProvider = threadExecutorProvider;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
  }

  @Override
  public PostMessage get() {
    // Asks each provider anew on every call and builds a new PostMessage each time. Whether the
    // dependencies are shared between those instances depends on the providers themselves.
    return newInstance(repositoryProvider.get(), threadExecutorProvider.get(), postExecutionThreadProvider.get());
  }

  public static PostMessage_Factory create(Provider<FormRepository> repositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    return new PostMessage_Factory(repositoryProvider, threadExecutorProvider, postExecutionThreadProvider);
  }

  public static PostMessage newInstance(FormRepository repository, ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread) {
    return new PostMessage(repository, threadExecutor, postExecutionThread);
  }
}
