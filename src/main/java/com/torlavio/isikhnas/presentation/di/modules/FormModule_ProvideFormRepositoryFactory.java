/*
 * Supplies FormRepository to Dagger: get pulls a FormDataRepository from the stored provider each
 * time and passes it through FormModule.provideFormRepository. The factory keeps no cached result,
 * so reuse of one repository object across calls depends only on the provider's scoping.
 */
package com.torlavio.isikhnas.presentation.di.modules;

import com.torlavio.isikhnas.data.repository.FormDataRepository;
import com.torlavio.isikhnas.domain.repository.formdata.FormRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FormModule_ProvideFormRepositoryFactory implements Factory<FormRepository> {
  private final FormModule module;

  private final Provider<FormDataRepository> formDataRepositoryProvider;

  public FormModule_ProvideFormRepositoryFactory(
      FormModule module, Provider<FormDataRepository> formDataRepositoryProvider) {
    this.module = module;
    this.formDataRepositoryProvider = formDataRepositoryProvider;
  }

  @Override
  public FormRepository get() {
    return provideFormRepository(module, formDataRepositoryProvider.get());
  }

  public static FormModule_ProvideFormRepositoryFactory create(
      FormModule module, Provider<FormDataRepository> formDataRepositoryProvider) {
    return new FormModule_ProvideFormRepositoryFactory(module, formDataRepositoryProvider);
  }

  public static FormRepository provideFormRepository(
      FormModule instance, FormDataRepository formDataRepository) {
    // Checks the module's return value and throws NullPointerException on null, so injection sites
    // never receive a null FormRepository.
    return Preconditions.checkNotNullFromProvides(instance.provideFormRepository(formDataRepository));
  }
}
