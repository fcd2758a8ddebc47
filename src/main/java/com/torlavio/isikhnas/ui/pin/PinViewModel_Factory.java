/*
 * Creates PinViewModel instances for dependency injection. Each get() resolves an application
 * Context and a preferences DataStore from the stored providers, then hands them to newInstance,
 * which calls the constructor directly. create() and the public constructor are equivalent ways to
 * build the factory.
 */
package com.torlavio.isikhnas.ui.pin;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PinViewModel_Factory implements Factory<PinViewModel> {
  private final Provider<Context> appContextProvider;

  private final Provider<DataStore<Preferences>> prefDataStoreProvider;

  public PinViewModel_Factory(Provider<Context> appContextProvider,
      Provider<DataStore<Preferences>> prefDataStoreProvider) {
    this.appContextProvider = appContextProvider;
    this.prefDataStoreProvider = prefDataStoreProvider;
  }

  @Override
  public PinViewModel get() {
    // Both providers are resolved on every call, so each call returns a new view model.
    return newInstance(appContextProvider.get(), prefDataStoreProvider.get());
  }

  public static PinViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<DataStore<Preferences>> prefDataStoreProvider) {
    return new PinViewModel_Factory(appContextProvider, prefDataStoreProvider);
  }

  /**
   * The argument order follows PinViewModel's constructor: the context first, then the DataStore.
   */
  public static PinViewModel newInstance(Context appContext,
      DataStore<Preferences> prefDataStore) {
    return new PinViewModel(appContext, prefDataStore);
  }
}
