/*
 * Lets Dagger obtain GroupQueries. get reads a Database from appDatabaseProvider on every call and
 * forwards it to the static provideGroupQuery on the DatabaseModule object. No result is kept
 * here, so sharing a single GroupQueries is left to the binding's scope.
 */
package com.torlavio.isikhnas.util.di;

import com.torlavio.isikhnas.Database;
import com.torlavio.isikhnas.GroupQueries;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Calls DatabaseModule.provideGroupQuery on the module object; a null result throws, as Dagger allows none.
 */
public final class DatabaseModule_ProvideGroupQueryFactory implements Factory<GroupQueries> {
  private final Provider<Database> appDatabaseProvider;

  public DatabaseModule_ProvideGroupQueryFactory(Provider<Database> appDatabaseProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public GroupQueries get() {
    return provideGroupQuery(appDatabaseProvider.get());
  }

  /**
   * Wraps the provider only. The Database is first requested in get.
   */
  public static DatabaseModule_ProvideGroupQueryFactory create(Provider<Database> appDatabaseProvider) {
    return new DatabaseModule_ProvideGroupQueryFactory(appDatabaseProvider);
  }

  /**
   * Static, so the method works without any factory instance.
   */
  public static GroupQueries provideGroupQuery(Database appDatabase) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideGroupQuery(appDatabase));
  }
}
