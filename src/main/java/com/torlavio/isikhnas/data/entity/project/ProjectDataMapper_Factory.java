/*
 * Supplies ProjectDataMapper through Dagger's Factory interface. get() pulls a Preference from the
 * held Provider on each call and builds a new mapper, so no instance is shared.
 */
package com.torlavio.isikhnas.data.entity.project;

import com.torlavio.isikhnas.data.preference.Preference;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProjectDataMapper_Factory implements Factory<ProjectDataMapper> {
  private final Provider<Preference> preferenceProvider;

  public ProjectDataMapper_Factory(Provider<Preference> preferenceProvider) {
    this.preferenceProvider = preferenceProvider;
  }

  @Override
  public ProjectDataMapper get() {
    return newInstance(preferenceProvider.get());
  }

  public static ProjectDataMapper_Factory create(Provider<Preference> preferenceProvider) {
    return new ProjectDataMapper_Factory(preferenceProvider);
  }

  /**
   * Static path for building a mapper directly from a Preference, without a Provider.
   */
  public static ProjectDataMapper newInstance(Preference preference) {
    return new ProjectDataMapper(preference);
  }
}
