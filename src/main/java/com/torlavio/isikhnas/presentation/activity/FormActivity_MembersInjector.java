/*
 * Fills FormActivity's injected presenter field for Dagger. injectMembers takes a presenter from
 * the provider and hands it to injectPresenter, which assigns the field.
 */
package com.torlavio.isikhnas.presentation.activity;

import com.torlavio.isikhnas.presentation.presenter.FormPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FormActivity_MembersInjector implements MembersInjector<FormActivity> {
  private final Provider<FormPresenter> presenterProvider;

  public FormActivity_MembersInjector(Provider<FormPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<FormActivity> create(
      Provider<FormPresenter> presenterProvider) {
    return new FormActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(FormActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Writes the package-visible field directly, so the field must stay non-private and the activity
   * must stay in this package.
   */
  public static void injectPresenter(FormActivity instance, FormPresenter presenter) {
    instance.presenter = presenter;
  }
}
