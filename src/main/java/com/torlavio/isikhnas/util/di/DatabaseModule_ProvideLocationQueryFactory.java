/*
 * Lets Dagger obtain LocationQueries. get fetches a Database from appDatabaseProvider each time
 * and passes it to the static provideLocationQuery, which calls the DatabaseModule object. The
 * factory stores no result, so whether one LocationQueries is shared is decided by the binding's
 * scope, not here.
 */
package com.torlavio.isikhnas.util.di;

import com.torlavio.isikhnas.Database;
import com.torlavio.isikhnas.LocationQueries;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Calls DatabaseModule.provideLocationQuery on the module object; a null result throws, as Dagger allows none.
 */
public final class DatabaseModule_ProvideLocationQueryFactory implements Factory<LocationQueries> {
  private final Provider<Database> appDatabaseProvider;

  public DatabaseModule_ProvideLocationQueryFactory(Provider<Database> appDatabaseProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public LocationQueries get() {
    return provideLocationQuery(appDatabaseProvider.get());
  }

  /**
   * create keeps the provider alone. The database is not touched before get.
   */
  public static DatabaseModule_ProvideLocationQueryFactory create(Provider<Database> appDatabaseProvider) {
    return new DatabaseModule_ProvideLocationQueryFactory(appDatabaseProvider);
  }

  /**
   * Static, so it can be invoked without constructing the factory.
   */
  public static LocationQueries provideLocationQuery(Database appDatabase) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideLocationQuery(appDatabase));
  }
}
