/*
 * Lets Dagger obtain FormQueries. Each get takes a Database from appDatabaseProvider and passes it
 * to the static provideFormQuery, which calls the DatabaseModule object. The factory holds no
 * result, so whether callers share one FormQueries depends on how that binding is scoped.
 */
package com.torlavio.isikhnas.util.di;

import com.torlavio.isikhnas.Database;
import com.torlavio.isikhnas.FormQueries;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Calls DatabaseModule.provideFormQuery on the module object; a null result throws, as Dagger allows none.
 */
public final class DatabaseModule_ProvideFormQueryFactory implements Factory<FormQueries> {
  private final Provider<Database> appDatabaseProvider;

  public DatabaseModule_ProvideFormQueryFactory(Provider<Database> appDatabaseProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public FormQueries get() {
    return provideFormQuery(appDatabaseProvider.get());
  }

  /**
   * create only stores the provider. It is not asked for a Database until get.
   */
  public static DatabaseModule_ProvideFormQueryFactory create(Provider<Database> appDatabaseProvider) {
    return new DatabaseModule_ProvideFormQueryFactory(appDatabaseProvider);
  }

  /**
   * Static, so it can be called without a factory instance.
   */
  public static FormQueries provideFormQuery(Database appDatabase) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideFormQuery(appDatabase));
  }
}
