/*
 * Dagger factory for ReportLocalDataStore, which depends on five query objects: report history,
 * form, static, static detail and location. Each dependency sits behind its own provider, stored
 * by the constructor or by create; get resolves all five and forwards them to newInstance, which
 * constructs the data store. The positional order report history, form, static, static detail,
 * location is kept in every method and must match the ReportLocalDataStore constructor.
 */
package com.torlavio.isikhnas.data.source.local;

import com.torlavio.isikhnas.FormQueries;
import com.torlavio.isikhnas.LocationQueries;
import com.torlavio.isikhnas.ReportHistoryQueries;
import com.torlavio.isikhnas.StaticDetailQueries;
import com.torlavio.isikhnas.StaticQueries;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReportLocalDataStore_Factory implements Factory<ReportLocalDataStore> {
  private final Provider<ReportHistoryQueries> reportHistoryQueriesProvider;

  private final Provider<FormQueries> formQueriesProvider;

  private final Provider<StaticQueries> staticQueriesProvider;

  private final Provider<StaticDetailQueries> staticDetailQueriesProvider;

  private final Provider<LocationQueries> locationQueriesProvider;

  /**
   * The providers are only stored here; none of them is queried until get runs.
   */
  public ReportLocalDataStore_Factory(Provider<ReportHistoryQueries> reportHistoryQueriesProvider,
      Provider<FormQueries> formQueriesProvider, Provider<StaticQueries> staticQueriesProvider,
      Provider<StaticDetailQueries> staticDetailQueriesProvider,
      Provider<LocationQueries> locationQueriesProvider) {
    this.reportHistoryQueriesProvider = reportHistoryQueriesProvider;
    this.formQueriesProvider = formQueriesProvider;
    this.staticQueriesProvider = staticQueriesProvider;
    this.staticDetailQueriesProvider = staticDetailQueriesProvider;
    this.locationQueriesProvider = locationQueriesProvider;
  }

  @Override
  public ReportLocalDataStore get() {
    // Resolves all five providers on every call, left to right as Java evaluates arguments, and
    // builds a new ReportLocalDataStore from the results.
    return newInstance(reportHistoryQueriesProvider.get(), formQueriesProvider.get(), staticQueriesProvider.get(), staticDetailQueriesProvider.get(), locationQueriesProvider.get());
  }

  public static ReportLocalDataStore_Factory create(
      Provider<ReportHistoryQueries> reportHistoryQueriesProvider,
      Provider<FormQueries> formQueriesProvider, Provider<StaticQueries> staticQueriesProvider,
      Provider<StaticDetailQueries> staticDetailQueriesProvider,
      Provider<LocationQueries> locationQueriesProvider) {
    return new ReportLocalDataStore_Factory(reportHistoryQueriesProvider, formQueriesProvider, staticQueriesProvider, staticDetailQueriesProvider, locationQueriesProvider);
  }

  /**
   * Lets code that already holds the five query objects build a ReportLocalDataStore without going
   * through providers.
   */
  public static ReportLocalDataStore newInstance(ReportHistoryQueries reportHistoryQueries,
      FormQueries formQueries, StaticQueries staticQueries,
      StaticDetailQueries staticDetailQueries, LocationQueries locationQueries) {
    return new ReportLocalDataStore(reportHistoryQueries, formQueries, staticQueries, staticDetailQueries, locationQueries);
  }
}
