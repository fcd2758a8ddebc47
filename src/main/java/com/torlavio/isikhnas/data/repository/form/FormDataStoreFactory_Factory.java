/*
 * Dagger-style provider for FormDataStoreFactory. Each get() asks the provider for a
 * FormPreference and builds a new factory. This class caches nothing, so any scoping comes from
 * the provider it is given.
 */
package com.torlavio.isikhnas.data.repository.form;

import com.torlavio.isikhnas.data.preference.FormPreference;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FormDataStoreFactory_Factory implements Factory<FormDataStoreFactory> {
  private final Provider<FormPreference> preferenceProvider;

  public FormDataStoreFactory_Factory(Provider<FormPreference> preferenceProvider) {
    this.preferenceProvider = preferenceProvider;
  }

  @Override
  public FormDataStoreFactory get() {
    return newInstance(preferenceProvider.get());
  }

  public static FormDataStoreFactory_Factory create(Provider<FormPreference> preferenceProvider) {
    return new FormDataStoreFactory_Factory(preferenceProvider);
  }

  /**
   * Builds the factory straight from a preference, without a provider.
   */
  public static FormDataStoreFactory newInstance(FormPreference preference) {
    return new FormDataStoreFactory(preference);
  }
}
