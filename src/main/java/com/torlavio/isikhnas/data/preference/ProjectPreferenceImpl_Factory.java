/*
 * Dagger factory for ProjectPreferenceImpl that holds providers for both constructor arguments.
 * get pulls a Preference and a ProjectDataMapper from them on every call and passes them to
 * newInstance, which calls the package-private constructor directly. create only wraps the two
 * providers, so no dependency is resolved until get runs.
 */
package com.torlavio.isikhnas.data.preference;

import com.torlavio.isikhnas.data.entity.project.ProjectDataMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProjectPreferenceImpl_Factory implements Factory<ProjectPreferenceImpl> {
  private final Provider<Preference> preferenceProvider;

  private final Provider<ProjectDataMapper> dataMapperProvider;

  public ProjectPreferenceImpl_Factory(Provider<Preference> preferenceProvider,
      Provider<ProjectDataMapper> dataMapperProvider) {
    this.preferenceProvider = preferenceProvider;
    this.dataMapperProvider = dataMapperProvider;
  }

  @Override
  public ProjectPreferenceImpl get() {
    return newInstance(preferenceProvider.get(), dataMapperProvider.get());
  }

  public static ProjectPreferenceImpl_Factory create(Provider<Preference> preferenceProvider,
      Provider<ProjectDataMapper> dataMapperProvider) {
    return new ProjectPreferenceImpl_Factory(preferenceProvider, dataMapperProvider);
  }

  public static ProjectPreferenceImpl newInstance(Preference preference,
      ProjectDataMapper dataMapper) {
    return new ProjectPreferenceImpl(preference, dataMapper);
  }
}
