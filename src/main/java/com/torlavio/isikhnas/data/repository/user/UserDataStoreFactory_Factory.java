/*
 * Supplies UserDataStoreFactory objects through Dagger's Factory interface. The UserPreference
 * comes from an injected Provider, and newInstance() lets a caller pass one in directly.
 */
package com.torlavio.isikhnas.data.repository.user;

import com.torlavio.isikhnas.data.preference.UserPreference;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserDataStoreFactory_Factory implements Factory<UserDataStoreFactory> {
  /**
   * Nothing is read from this provider until get() runs.
   */
  private final Provider<UserPreference> userPreferenceProvider;

  public UserDataStoreFactory_Factory(Provider<UserPreference> userPreferenceProvider) {
    this.userPreferenceProvider = userPreferenceProvider;
  }

  @Override
  public UserDataStoreFactory get() {
    // Each call builds a new UserDataStoreFactory. Whether the preference it wraps is shared
    // depends on what the provider returns at that moment.
    return newInstance(userPreferenceProvider.get());
  }

  public static UserDataStoreFactory_Factory create(Provider<UserPreference> userPreferenceProvider) {
    return new UserDataStoreFactory_Factory(userPreferenceProvider);
  }

  public static UserDataStoreFactory newInstance(UserPreference userPreference) {
    return new UserDataStoreFactory(userPreference);
  }
}
