/*
 * Dagger factory that builds an AuthLocalDataSource around a preferences DataStore, obtained from
 * the stored provider each time get runs.
 */
package com.torlavio.isikhnas.data.source.local;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthLocalDataSource_Factory implements Factory<AuthLocalDataSource> {
  private final Provider<DataStore<Preferences>> prefDataStoreProvider;

  public AuthLocalDataSource_Factory(Provider<DataStore<Preferences>> prefDataStoreProvider) {
    this.prefDataStoreProvider = prefDataStoreProvider;
  }

  @Override
  public AuthLocalDataSource get() {
    // The DataStore comes from the provider on each call, so whether every AuthLocalDataSource
    // shares one store depends on how that provider is bound.
    return newInstance(prefDataStoreProvider.get());
  }

  public static AuthLocalDataSource_Factory create(
      Provider<DataStore<Preferences>> prefDataStoreProvider) {
    return new AuthLocalDataSource_Factory(prefDataStoreProvider);
  }

  public static AuthLocalDataSource newInstance(DataStore<Preferences> prefDataStore) {
    return new AuthLocalDataSource(prefDataStore);
  }
}
