/*
 * Dagger Factory that builds UserDataRepository instances, resolving the user store factory from
 * its Provider on each get.
 */
package com.torlavio.isikhnas.data.repository;

import com.torlavio.isikhnas.data.repository.user.UserDataStoreFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserDataRepository_Factory implements Factory<UserDataRepository> {
  private final Provider<UserDataStoreFactory> userDataStoreFactoryProvider;

  public UserDataRepository_Factory(Provider<UserDataStoreFactory> userDataStoreFactoryProvider) {
    this.userDataStoreFactoryProvider = userDataStoreFactoryProvider;
  }

  @Override
  public UserDataRepository get() {
    // Nothing is cached, so every get returns a new repository wired to the provider's current
    // UserDataStoreFactory.
    return newInstance(userDataStoreFactoryProvider.get());
  }

  public static UserDataRepository_Factory create(
      Provider<UserDataStoreFactory> userDataStoreFactoryProvider) {
    return new UserDataRepository_Factory(userDataStoreFactoryProvider);
  }

  /**
   * Builds a repository directly from an already-resolved store factory, without going through a
   * Provider.
   */
  public static UserDataRepository newInstance(UserDataStoreFactory userDataStoreFactory) {
    return new UserDataRepository(userDataStoreFactory);
  }
}
