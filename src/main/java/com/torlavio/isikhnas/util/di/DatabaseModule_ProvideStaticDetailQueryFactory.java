/*
 * Lets Dagger obtain StaticDetailQueries. On each get the factory reads a Database from
 * appDatabaseProvider and passes it to the static provideStaticDetailQuery on the DatabaseModule
 * object. It caches nothing, so a shared StaticDetailQueries instance depends entirely on that
 * binding's scope.
 */
package com.torlavio.isikhnas.util.di;

import com.torlavio.isikhnas.Database;
import com.torlavio.isikhnas.StaticDetailQueries;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Calls DatabaseModule.provideStaticDetailQuery on the module object; a null result throws, as Dagger allows none.
 */
public final class DatabaseModule_ProvideStaticDetailQueryFactory implements Factory<StaticDetailQueries> {
  private final Provider<Database> appDatabaseProvider;

  public DatabaseModule_ProvideStaticDetailQueryFactory(Provider<Database> appDatabaseProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public StaticDetailQueries get() {
    return provideStaticDetailQuery(appDatabaseProvider.get());
  }

  /**
   * Stores the provider only. A Database is first asked for when get is called.
   */
  public static DatabaseModule_ProvideStaticDetailQueryFactory create(Provider<Database> appDatabaseProvider) {
    return new DatabaseModule_ProvideStaticDetailQueryFactory(appDatabaseProvider);
  }

  /**
   * Static, so the method is callable without any instance of the factory.
   */
  public static StaticDetailQueries provideStaticDetailQuery(Database appDatabase) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideStaticDetailQuery(appDatabase));
  }
}
