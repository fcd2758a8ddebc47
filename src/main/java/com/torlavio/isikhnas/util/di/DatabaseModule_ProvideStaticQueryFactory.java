/*
 * Lets Dagger obtain StaticQueries. Each get takes a Database from appDatabaseProvider and
 * forwards it to the static provideStaticQuery, which calls the DatabaseModule object. The factory
 * holds no result, so whether one StaticQueries is shared depends on the binding's scope.
 */
package com.torlavio.isikhnas.util.di;

import com.torlavio.isikhnas.Database;
import com.torlavio.isikhnas.StaticQueries;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Calls DatabaseModule.provideStaticQuery on the module object; a null result throws, as Dagger allows none.
 */
public final class DatabaseModule_ProvideStaticQueryFactory implements Factory<StaticQueries> {
  private final Provider<Database> appDatabaseProvider;

  public DatabaseModule_ProvideStaticQueryFactory(Provider<Database> appDatabaseProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public StaticQueries get() {
    return provideStaticQuery(appDatabaseProvider.get());
  }

  /**
   * create only keeps the provider. Nothing is requested from it before get.
   */
  public static DatabaseModule_ProvideStaticQueryFactory create(Provider<Database> appDatabaseProvider) {
    return new DatabaseModule_ProvideStaticQueryFactory(appDatabaseProvider);
  }

  /**
   * Static, so it can be called without a factory instance.
   */
  public static StaticQueries provideStaticQuery(Database appDatabase) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideStaticQuery(appDatabase));
  }
}
