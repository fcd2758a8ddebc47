/*
 * Dagger Factory that builds FormDataRepository instances, resolving the store factory from its
 * Provider on each get.
 */
package com.torlavio.isikhnas.data.repository;

import com.torlavio.isikhnas.data.repository.form.FormDataStoreFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FormDataRepository_Factory implements Factory<FormDataRepository> {
  private final Provider<FormDataStoreFactory> dataStoreFactoryProvider;

  public FormDataRepository_Factory(Provider<FormDataStoreFactory> dataStoreFactoryProvider) {
    this.dataStoreFactoryProvider = dataStoreFactoryProvider;
  }

  @Override
  public FormDataRepository get() {
    // Nothing is cached, so every get returns a new repository wired to the provider's current
    // FormDataStoreFactory.
    return newInstance(dataStoreFactoryProvider.get());
  }

  public static FormDataRepository_Factory create(
      Provider<FormDataStoreFactory> dataStoreFactoryProvider) {
    return new FormDataRepository_Factory(dataStoreFactoryProvider);
  }

  /**
   * Builds a repository directly from an already-resolved store factory, bypassing the Provider.
   */
  public static FormDataRepository newInstance(FormDataStoreFactory dataStoreFactory) {
    return new FormDataRepository(dataStoreFactory);
  }
}
