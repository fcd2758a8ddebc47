/*
 * Builds SettingPreferenceDataStore.Factory objects for Dagger from a Preferences DataStore taken
 * from the stored provider. newInstance lets code that already holds a DataStore skip the
 * provider.
 */
package com.torlavio.isikhnas.util.cache;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingPreferenceDataStore_Factory_Factory implements Factory<SettingPreferenceDataStore.Factory> {
  private final Provider<DataStore<Preferences>> prefDataStoreProvider;

  public SettingPreferenceDataStore_Factory_Factory(
      Provider<DataStore<Preferences>> prefDataStoreProvider) {
    this.prefDataStoreProvider = prefDataStoreProvider;
  }

  @Override
  public SettingPreferenceDataStore.Factory get() {
    // Each get reads the provider again and wraps the result in a new Factory, so whether
    // factories share one DataStore depends on the provider's scope.
    return newInstance(prefDataStoreProvider.get());
  }

  public static SettingPreferenceDataStore_Factory_Factory create(
      Provider<DataStore<Preferences>> prefDataStoreProvider) {
    return new SettingPreferenceDataStore_Factory_Factory(prefDataStoreProvider);
  }

  public static SettingPreferenceDataStore.Factory newInstance(
      DataStore<Preferences> prefDataStore) {
    return new SettingPreferenceDataStore.Factory(prefDataStore);
  }
}
