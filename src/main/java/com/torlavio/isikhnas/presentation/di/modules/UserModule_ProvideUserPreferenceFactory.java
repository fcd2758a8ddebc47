/*
 * Supplies UserPreference to Dagger by taking a UserPreferenceImpl from the stored provider on
 * each get call and passing it through UserModule.provideUserPreference. No result is cached here,
 * so whether injections share one instance depends on the provider's scoping.
 */
package com.torlavio.isikhnas.presentation.di.modules;

import com.torlavio.isikhnas.data.preference.UserPreference;
import com.torlavio.isikhnas.data.preference.UserPreferenceImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserModule_ProvideUserPreferenceFactory implements Factory<UserPreference> {
  private final UserModule module;

  private final Provider<UserPreferenceImpl> userPreferenceProvider;

  public UserModule_ProvideUserPreferenceFactory(
      UserModule module, Provider<UserPreferenceImpl> userPreferenceProvider) {
    this.module = module;
    this.userPreferenceProvider = userPreferenceProvider;
  }

  @Override
  public UserPreference get() {
    return provideUserPreference(module, userPreferenceProvider.get());
  }

  public static UserModule_ProvideUserPreferenceFactory create(
      UserModule module, Provider<UserPreferenceImpl> userPreferenceProvider) {
    return new UserModule_ProvideUserPreferenceFactory(module, userPreferenceProvider);
  }

  public static UserPreference provideUserPreference(
      UserModule instance, UserPreferenceImpl userPreference) {
    // A null from the module method triggers a NullPointerException here, stopping it before
    // injection.
    return Preconditions.checkNotNullFromProvides(instance.provideUserPreference(userPreference));
  }
}
