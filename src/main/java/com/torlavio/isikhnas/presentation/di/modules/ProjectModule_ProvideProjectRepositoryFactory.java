/*
 * Supplies ProjectRepository to Dagger: get asks the stored provider for a ProjectDataRepository
 * and passes it through ProjectModule.provideProjectRepository, which returns it typed as the
 * interface. The static create and provideProjectRepository methods allow building the factory, or
 * running the provision step alone, with an explicit module instance.
 */
package com.torlavio.isikhnas.presentation.di.modules;

import com.torlavio.isikhnas.data.repository.ProjectDataRepository;
import com.torlavio.isikhnas.domain.repository.form.ProjectRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProjectModule_ProvideProjectRepositoryFactory implements Factory<ProjectRepository> {
  private final ProjectModule module;

  private final Provider<ProjectDataRepository> projectDataRepositoryProvider;

  public ProjectModule_ProvideProjectRepositoryFactory(
      ProjectModule module, Provider<ProjectDataRepository> projectDataRepositoryProvider) {
    this.module = module;
    this.projectDataRepositoryProvider = projectDataRepositoryProvider;
  }

  @Override
  public ProjectRepository get() {
    return provideProjectRepository(module, projectDataRepositoryProvider.get());
  }

  public static ProjectModule_ProvideProjectRepositoryFactory create(
      ProjectModule module, Provider<ProjectDataRepository> projectDataRepositoryProvider) {
    return new ProjectModule_ProvideProjectRepositoryFactory(module, projectDataRepositoryProvider);
  }

  public static ProjectRepository provideProjectRepository(
      ProjectModule instance, ProjectDataRepository projectDataRepository) {
    // Guards against a null result from the module method by throwing NullPointerException before
    // the value can be injected.
    return Preconditions.checkNotNullFromProvides(instance.provideProjectRepository(projectDataRepository));
  }
}
