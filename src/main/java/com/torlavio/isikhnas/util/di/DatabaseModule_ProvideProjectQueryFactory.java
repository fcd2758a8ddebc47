/*
 * Lets Dagger obtain ProjectQueries. Each get pulls a Database from appDatabaseProvider and hands
 * it to the static provideProjectQuery on the DatabaseModule object. Nothing is cached in the
 * factory, so sharing one ProjectQueries depends on the scope of that binding.
 */
package com.torlavio.isikhnas.util.di;

import com.torlavio.isikhnas.Database;
import com.torlavio.isikhnas.ProjectQueries;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Calls DatabaseModule.provideProjectQuery on the module object; a null result throws, as Dagger allows none.
 */
public final class DatabaseModule_ProvideProjectQueryFactory implements Factory<ProjectQueries> {
  private final Provider<Database> appDatabaseProvider;

  public DatabaseModule_ProvideProjectQueryFactory(Provider<Database> appDatabaseProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public ProjectQueries get() {
    return provideProjectQuery(appDatabaseProvider.get());
  }

  /**
   * Only stores the provider. A Database is first requested from it in get.
   */
  public static DatabaseModule_ProvideProjectQueryFactory create(Provider<Database> appDatabaseProvider) {
    return new DatabaseModule_ProvideProjectQueryFactory(appDatabaseProvider);
  }

  /**
   * Static, so callers need no instance of the factory.
   */
  public static ProjectQueries provideProjectQuery(Database appDatabase) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideProjectQuery(appDatabase));
  }
}
