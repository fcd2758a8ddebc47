/*
 * Dagger factory that builds a ProjectLocalDataStore from four query objects: ProjectQueries,
 * GroupQueries, FormQueries and StaticQueries. The constructor and create only keep the four
 * providers; get resolves each of them in the order project, group, form, static and passes the
 * results to newInstance, which calls the ProjectLocalDataStore constructor with that same order.
 */
package com.torlavio.isikhnas.data.source.local;

import com.torlavio.isikhnas.FormQueries;
import com.torlavio.isikhnas.GroupQueries;
import com.torlavio.isikhnas.ProjectQueries;
import com.torlavio.isikhnas.StaticQueries;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProjectLocalDataStore_Factory implements Factory<ProjectLocalDataStore> {
  private final Provider<ProjectQueries> projectQueriesProvider;

  private final Provider<GroupQueries> groupQueriesProvider;

  private final Provider<FormQueries> formQueriesProvider;

  private final Provider<StaticQueries> staticQueriesProvider;

  public ProjectLocalDataStore_Factory(Provider<ProjectQueries> projectQueriesProvider,
      Provider<GroupQueries> groupQueriesProvider, Provider<FormQueries> formQueriesProvider,
      Provider<StaticQueries> staticQueriesProvider) {
    this.projectQueriesProvider = projectQueriesProvider;
    this.groupQueriesProvider = groupQueriesProvider;
    this.formQueriesProvider = formQueriesProvider;
    this.staticQueriesProvider = staticQueriesProvider;
  }

  @Override
  public ProjectLocalDataStore get() {
    // Each provider is resolved at this point, so a failure in any of them shows up when get is
    // called rather than when the factory is created.
    return newInstance(projectQueriesProvider.get(), groupQueriesProvider.get(), formQueriesProvider.get(), staticQueriesProvider.get());
  }

  public static ProjectLocalDataStore_Factory create(
      Provider<ProjectQueries> projectQueriesProvider,
      Provider<GroupQueries> groupQueriesProvider, Provider<FormQueries> formQueriesProvider,
      Provider<StaticQueries> staticQueriesProvider) {
    return new ProjectLocalDataStore_Factory(projectQueriesProvider, groupQueriesProvider, formQueriesProvider, staticQueriesProvider);
  }

  /**
   * Static entry point for building a ProjectLocalDataStore directly from query objects already in
   * hand, without going through providers.
   */
  public static ProjectLocalDataStore newInstance(ProjectQueries projectQueries,
      GroupQueries groupQueries, FormQueries formQueries, StaticQueries staticQueries) {
    return new ProjectLocalDataStore(projectQueries, groupQueries, formQueries, staticQueries);
  }
}
