/*
 * Supplies FormPreference to Dagger by asking the stored provider for a FormPreferenceImpl on
 * every get call and handing it to FormModule.provideFormPreference. The static create and
 * provideFormPreference methods let callers build the factory, or run the provision step without a
 * factory instance.
 */
package com.torlavio.isikhnas.presentation.di.modules;

import com.torlavio.isikhnas.data.preference.FormPreference;
import com.torlavio.isikhnas.data.preference.FormPreferenceImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FormModule_ProvideFormPreferenceFactory implements Factory<FormPreference> {
  private final FormModule module;

  private final Provider<FormPreferenceImpl> formPreferenceProvider;

  public FormModule_ProvideFormPreferenceFactory(
      FormModule module, Provider<FormPreferenceImpl> formPreferenceProvider) {
    this.module = module;
    this.formPreferenceProvider = formPreferenceProvider;
  }

  @Override
  public FormPreference get() {
    return provideFormPreference(module, formPreferenceProvider.get());
  }

  public static FormModule_ProvideFormPreferenceFactory create(
      FormModule module, Provider<FormPreferenceImpl> formPreferenceProvider) {
    return new FormModule_ProvideFormPreferenceFactory(module, formPreferenceProvider);
  }

  public static FormPreference provideFormPreference(
      FormModule instance, FormPreferenceImpl formPreference) {
    // A null from the module method fails fast with a NullPointerException rather than being
    // injected.
    return Preconditions.checkNotNullFromProvides(instance.provideFormPreference(formPreference));
  }
}
