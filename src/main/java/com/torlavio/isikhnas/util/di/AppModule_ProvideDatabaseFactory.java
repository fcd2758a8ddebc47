/*
 * Lets Dagger obtain the Database. Each get reads a Context from contextProvider and hands it to
 * the static provideDatabase, which calls the AppModule object. The factory caches nothing, so a
 * single database depends on the binding's Singleton scope.
 */
package com.torlavio.isikhnas.util.di;

import android.content.Context;

import com.torlavio.isikhnas.Database;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Calls AppModule.provideDatabase on the module object; a null result throws, as Dagger allows none.
 */
public final class AppModule_ProvideDatabaseFactory implements Factory<Database> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvideDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Database get() {
    return provideDatabase(contextProvider.get());
  }

  /**
   * Only wraps the provider. No Context is requested until get.
   */
  public static AppModule_ProvideDatabaseFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvideDatabaseFactory(contextProvider);
  }

  public static Database provideDatabase(Context context) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideDatabase(context));
  }
}
