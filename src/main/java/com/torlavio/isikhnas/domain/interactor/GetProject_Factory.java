/*
 * Builds GetProject use cases for Dagger from Providers of a ProjectRepository, a ThreadExecutor
 * and a PostExecutionThread. get() resolves them on each call, create() wraps providers in a new
 * factory, and newInstance() lets a caller pass the values directly.
 */
package com.torlavio.isikhnas.domain.interactor;

import com.torlavio.isikhnas.domain.executor.PostExecutionThread;
import com.torlavio.isikhnas.domain.executor.ThreadExecutor;
import com.torlavio.isikhnas.domain.repository.form.ProjectRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetProject_Factory implements Factory<GetProject> {
  private final Provider<ProjectRepository> repositoryProvider;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  /**
   * Holds the providers only and queries none of them until get() runs.
   */
  public GetProject_Factory(
      Provider<ProjectRepository> repositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    this.repositoryProvider = repositoryProvider;
    this.threadExecutorProvider = threadExecutorProvider;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
  }

  @Override
  public GetProject get() {
    // Every call resolves the providers again and returns a new GetProject, with arguments in
    // constructor order.
    return newInstance(
        repositoryProvider.get(), threadExecutorProvider.get(), postExecutionThreadProvider.get());
  }

  public static GetProject_Factory create(
      Provider<ProjectRepository> repositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    return new GetProject_Factory(
        repositoryProvider, threadExecutorProvider, postExecutionThreadProvider);
  }

  /**
   * Reaches the package-private GetProject constructor directly, which the shared package permits.
   */
  public static GetProject newInstance(
      ProjectRepository repository,
      ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread) {
    return new GetProject(repository, threadExecutor, postExecutionThread);
  }
}
