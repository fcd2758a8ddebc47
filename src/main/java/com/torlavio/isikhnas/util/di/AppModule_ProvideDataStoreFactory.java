/*
 * Lets Dagger obtain the preference DataStore. Each get takes a Context from contextProvider and
 * passes it to the static provideDataStore, which calls the AppModule object. The factory keeps no
 * instance of its own, so sharing one DataStore rests on the Singleton scope in AppModule.
 */
package com.torlavio.isikhnas.util.di;

import android.content.Context;
import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;


import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Calls AppModule.provideDataStore on the module object; a null result throws, as Dagger allows none.
 */
public final class AppModule_ProvideDataStoreFactory implements Factory<DataStore<Preferences>> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvideDataStoreFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DataStore<Preferences> get() {
    return provideDataStore(contextProvider.get());
  }

  /**
   * create only stores the provider. Nothing is asked of it until get runs.
   */
  public static AppModule_ProvideDataStoreFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvideDataStoreFactory(contextProvider);
  }

  /**
   * Static, so the method can be called without a factory instance.
   */
  public static DataStore<Preferences> provideDataStore(Context context) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideDataStore(context));
  }
}
