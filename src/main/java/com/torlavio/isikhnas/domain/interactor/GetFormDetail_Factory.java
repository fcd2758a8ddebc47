/*
 * Supplies GetFormDetail use cases to Dagger. It holds Providers for a FormRepository, a
 * ThreadExecutor and a PostExecutionThread, and resolves them only when get() runs. create() is
 * the static way to wrap providers, and newInstance() takes concrete values when no provider is
 * involved.
 */
package com.torlavio.isikhnas.domain.interactor;

import com.torlavio.isikhnas.domain.executor.PostExecutionThread;
import com.torlavio.isikhnas.domain.executor.ThreadExecutor;
import com.torlavio.isikhnas.domain.repository.formdata.FormRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetFormDetail_Factory implements Factory<GetFormDetail> {
  private final Provider<FormRepository> repositoryProvider;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  /**
   * Keeps the providers as given and calls none of them here.
   */
  public GetFormDetail_Factory(
      Provider<FormRepository> repositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    this.repositoryProvider = repositoryProvider;
    this.threadExecutorProvider = threadExecutorProvider;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
  }

  @Override
  public GetFormDetail get() {
    // Resolves the three providers in constructor order on every call, so each result is a
    // separate GetFormDetail.
    return newInstance(
        repositoryProvider.get(),
        threadExecutorProvider.get(),
        postExecutionThreadProvider.get());
  }

  public static GetFormDetail_Factory create(
      Provider<FormRepository> repositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    return new GetFormDetail_Factory(
        repositoryProvider, threadExecutorProvider, postExecutionThreadProvider);
  }

  /**
   * Calls the package-private GetFormDetail constructor directly, which is possible because both
   * classes are in the same package.
   */
  public static GetFormDetail newInstance(
      FormRepository repository,
      ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread) {
    return new GetFormDetail(repository, threadExecutor, postExecutionThread);
  }
}
