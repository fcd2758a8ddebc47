/*
 * Dagger factory that creates UserPreferenceImpl from a Preference provider. Each get fetches a
 * Preference from the provider and passes it to newInstance, and create only wraps the provider.
 */
package com.torlavio.isikhnas.data.preference;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserPreferenceImpl_Factory implements Factory<UserPreferenceImpl> {
  private final Provider<Preference> preferenceProvider;

  public UserPreferenceImpl_Factory(Provider<Preference> preferenceProvider) {
    this.preferenceProvider = preferenceProvider;
  }

  @Override
  public UserPreferenceImpl get() {
    return newInstance(preferenceProvider.get());
  }

  public static UserPreferenceImpl_Factory create(Provider<Preference> preferenceProvider) {
    return new UserPreferenceImpl_Factory(preferenceProvider);
  }

  public static UserPreferenceImpl newInstance(Preference preference) {
    return new UserPreferenceImpl(preference);
  }
}
