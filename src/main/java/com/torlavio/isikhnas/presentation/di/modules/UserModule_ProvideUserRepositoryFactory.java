/*
 * Supplies UserModule's UserRepository binding in two forms. There is an instance get for a
 * component that holds this factory, and a static provideUserRepository for callers that already
 * have the module and the data repository. Both end in the module's own provideUserRepository
 * method.
 */
package com.torlavio.isikhnas.presentation.di.modules;

import com.torlavio.isikhnas.data.repository.UserDataRepository;
import com.torlavio.isikhnas.domain.repository.user.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory for UserRepository; each get asks the provider for a UserDataRepository and routes it
 * through the module method.
 */
public final class UserModule_ProvideUserRepositoryFactory implements Factory<UserRepository> {
  private final UserModule module;

  private final Provider<UserDataRepository> userDataRepositoryProvider;

  public UserModule_ProvideUserRepositoryFactory(
      UserModule module, Provider<UserDataRepository> userDataRepositoryProvider) {
    this.module = module;
    this.userDataRepositoryProvider = userDataRepositoryProvider;
  }

  @Override
  public UserRepository get() {
    // Nothing is cached here: each call asks the provider again and calls the module method again.
    return provideUserRepository(module, userDataRepositoryProvider.get());
  }

  public static UserModule_ProvideUserRepositoryFactory create(
      UserModule module, Provider<UserDataRepository> userDataRepositoryProvider) {
    return new UserModule_ProvideUserRepositoryFactory(module, userDataRepositoryProvider);
  }

  public static UserRepository provideUserRepository(
      UserModule instance, UserDataRepository userDataRepository) {
    // checkNotNullFromProvides throws a NullPointerException when the module method returns null,
    // because a Provides method may yield null only when it is marked Nullable.
    return Preconditions.checkNotNullFromProvides(instance.provideUserRepository(userDataRepository));
  }
}
