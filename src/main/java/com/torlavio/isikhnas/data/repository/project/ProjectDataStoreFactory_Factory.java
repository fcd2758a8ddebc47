/*
 * Dagger-style provider for ProjectDataStoreFactory. Each get() takes a ProjectPreference from the
 * provider and builds a new factory; this class holds no instance of its own.
 */
package com.torlavio.isikhnas.data.repository.project;

import com.torlavio.isikhnas.data.preference.ProjectPreference;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProjectDataStoreFactory_Factory implements Factory<ProjectDataStoreFactory> {
  private final Provider<ProjectPreference> preferenceProvider;

  public ProjectDataStoreFactory_Factory(Provider<ProjectPreference> preferenceProvider) {
    this.preferenceProvider = preferenceProvider;
  }

  @Override
  public ProjectDataStoreFactory get() {
    return newInstance(preferenceProvider.get());
  }

  /**
   * Wraps the given preference provider in a new factory provider.
   */
  public static ProjectDataStoreFactory_Factory create(
      Provider<ProjectPreference> preferenceProvider) {
    return new ProjectDataStoreFactory_Factory(preferenceProvider);
  }

  /**
   * Builds the factory directly from a preference, for use without a provider.
   */
  public static ProjectDataStoreFactory newInstance(ProjectPreference preference) {
    return new ProjectDataStoreFactory(preference);
  }
}
