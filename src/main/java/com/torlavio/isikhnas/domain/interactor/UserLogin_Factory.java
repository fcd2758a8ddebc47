/*
 * Builds UserLogin use cases for Dagger. The three providers held here supply a user repository, a
 * worker executor and a post-execution thread, and get() passes them to UserLogin's constructor
 * through newInstance. create wraps the providers once. newInstance builds a UserLogin from ready
 * dependencies without any provider.
 */
package com.torlavio.isikhnas.domain.interactor;

import com.torlavio.isikhnas.domain.executor.PostExecutionThread;
import com.torlavio.isikhnas.domain.executor.ThreadExecutor;
import com.torlavio.isikhnas.domain.repository.user.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserLogin_Factory implements Factory<UserLogin> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  public UserLogin_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.threadExecutorProvider = threadExecutorProvider;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
  }

  @Override
  public UserLogin get() {
    // Asks each provider anew on every call and builds a new UserLogin each time. Whether the
    // dependencies are shared between those instances depends on the providers themselves.
    return newInstance(userRepositoryProvider.get(), threadExecutorProvider.get(), postExecutionThreadProvider.get());
  }

  public static UserLogin_Factory create(Provider<UserRepository> userRepositoryProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    return new UserLogin_Factory(userRepositoryProvider, threadExecutorProvider, postExecutionThreadProvider);
  }

  public static UserLogin newInstance(UserRepository userRepository, ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread) {
    return new UserLogin(userRepository, threadExecutor, postExecutionThread);
  }
}
