/*
 * Dagger factory that builds FormPreferenceImpl from a Preference provider. get asks the provider
 * anew on each call, and newInstance calls the package-private constructor from this package.
 */
package com.torlavio.isikhnas.data.preference;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FormPreferenceImpl_Factory implements Factory<FormPreferenceImpl> {
  private final Provider<Preference> preferenceProvider;

  public FormPreferenceImpl_Factory(Provider<Preference> preferenceProvider) {
    this.preferenceProvider = preferenceProvider;
  }

  @Override
  public FormPreferenceImpl get() {
    return newInstance(preferenceProvider.get());
  }

  public static FormPreferenceImpl_Factory create(Provider<Preference> preferenceProvider) {
    return new FormPreferenceImpl_Factory(preferenceProvider);
  }

  public static FormPreferenceImpl newInstance(Preference preference) {
    return new FormPreferenceImpl(preference);
  }
}
