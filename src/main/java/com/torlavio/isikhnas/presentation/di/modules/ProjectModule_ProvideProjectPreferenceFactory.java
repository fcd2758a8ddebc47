/*
 * Supplies ProjectPreference to Dagger by fetching a ProjectPreferenceImpl from the stored
 * provider on each get call and routing it through ProjectModule.provideProjectPreference. The
 * factory caches nothing itself, so sharing one preference object across injections depends on
 * that provider's scoping.
 */
package com.torlavio.isikhnas.presentation.di.modules;

import com.torlavio.isikhnas.data.preference.ProjectPreference;
import com.torlavio.isikhnas.data.preference.ProjectPreferenceImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProjectModule_ProvideProjectPreferenceFactory implements Factory<ProjectPreference> {
  private final ProjectModule module;

  private final Provider<ProjectPreferenceImpl> projectPreferenceProvider;

  public ProjectModule_ProvideProjectPreferenceFactory(
      ProjectModule module, Provider<ProjectPreferenceImpl> projectPreferenceProvider) {
    this.module = module;
    this.projectPreferenceProvider = projectPreferenceProvider;
  }

  @Override
  public ProjectPreference get() {
    return provideProjectPreference(module, projectPreferenceProvider.get());
  }

  public static ProjectModule_ProvideProjectPreferenceFactory create(
      ProjectModule module, Provider<ProjectPreferenceImpl> projectPreferenceProvider) {
    return new ProjectModule_ProvideProjectPreferenceFactory(module, projectPreferenceProvider);
  }

  public static ProjectPreference provideProjectPreference(
      ProjectModule instance, ProjectPreferenceImpl projectPreference) {
    // Turns a null from the module method into an immediate NullPointerException, so no caller is
    // ever handed a null ProjectPreference.
    return Preconditions.checkNotNullFromProvides(instance.provideProjectPreference(projectPreference));
  }
}
