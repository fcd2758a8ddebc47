/*
 * Lets Dagger obtain ReportHistoryQueries. Each get takes a Database from appDatabaseProvider and
 * passes it to the static provideReportHistoryQuery, which calls the DatabaseModule object. The
 * factory keeps no result between calls, so whether callers share one ReportHistoryQueries depends
 * on how its binding is scoped.
 */
package com.torlavio.isikhnas.util.di;

import com.torlavio.isikhnas.Database;
import com.torlavio.isikhnas.ReportHistoryQueries;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Calls DatabaseModule.provideReportHistoryQuery on the module object; a null result throws, as Dagger allows none.
 */
public final class DatabaseModule_ProvideReportHistoryQueryFactory implements Factory<ReportHistoryQueries> {
  private final Provider<Database> appDatabaseProvider;

  public DatabaseModule_ProvideReportHistoryQueryFactory(Provider<Database> appDatabaseProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public ReportHistoryQueries get() {
    return provideReportHistoryQuery(appDatabaseProvider.get());
  }

  /**
   * create only wraps the provider. No Database is requested from it until get runs.
   */
  public static DatabaseModule_ProvideReportHistoryQueryFactory create(Provider<Database> appDatabaseProvider) {
    return new DatabaseModule_ProvideReportHistoryQueryFactory(appDatabaseProvider);
  }

  /**
   * Static, so it can be called without creating a factory instance first.
   */
  public static ReportHistoryQueries provideReportHistoryQuery(Database appDatabase) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideReportHistoryQuery(appDatabase));
  }
}
