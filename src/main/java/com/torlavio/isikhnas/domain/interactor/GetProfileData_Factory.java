/*
 * Supplies GetProfileData instances to Dagger from Providers of a UserRepository, a ThreadExecutor
 * and a PostExecutionThread. Values are resolved only inside get(). create() wraps providers, and
 * newInstance() passes already-resolved values straight to the GetProfileData constructor.
 */
package com.torlavio.isikhnas.domain.interactor;

import com.torlavio.isikhnas.domain.executor.PostExecutionThread;
import com.torlavio.isikhnas.domain.executor.ThreadExecutor;
import com.torlavio.isikhnas.domain.repository.user.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetProfileData_Factory implements Factory<GetProfileData> {
  private final Provider<UserRepository> repositoryProvider;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  /**
   * Stores the providers without calling them, so no UserRepository is built when the factory
   * itself is created.
   */
  public GetProfileData_Factory(
      Provider<UserRepository> repositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    this.repositoryProvider = repositoryProvider;
    this.threadExecutorProvider = threadExecutorProvider;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
  }

  @Override
  public GetProfileData get() {
    // Asks each provider once per call, in constructor argument order, and hands the results to
    // newInstance(), so every call yields a new GetProfileData.
    return newInstance(
        repositoryProvider.get(),
        threadExecutorProvider.get(),
        postExecutionThreadProvider.get());
  }

  public static GetProfileData_Factory create(
      Provider<UserRepository> repositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    return new GetProfileData_Factory(
        repositoryProvider, threadExecutorProvider, postExecutionThreadProvider);
  }

  /**
   * Static builder that skips the providers and calls the three-argument GetProfileData
   * constructor with the given values.
   */
  public static GetProfileData newInstance(
      UserRepository repository,
      ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread) {
    return new GetProfileData(repository, threadExecutor, postExecutionThread);
  }
}
