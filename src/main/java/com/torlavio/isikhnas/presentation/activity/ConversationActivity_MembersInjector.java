/*
 * Fills ConversationActivity's injected presenter field for Dagger. injectMembers takes a
 * presenter from the provider and hands it to injectPresenter, which assigns the field.
 */
package com.torlavio.isikhnas.presentation.activity;

import com.torlavio.isikhnas.presentation.presenter.ConversationPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConversationActivity_MembersInjector implements MembersInjector<ConversationActivity> {
  private final Provider<ConversationPresenter> presenterProvider;

  public ConversationActivity_MembersInjector(Provider<ConversationPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ConversationActivity> create(
      Provider<ConversationPresenter> presenterProvider) {
    return new ConversationActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ConversationActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Writes the package-visible field directly, so the field must stay non-private and the activity
   * must stay in this package.
   */
  public static void injectPresenter(ConversationActivity instance,
      ConversationPresenter presenter) {
    instance.presenter = presenter;
  }
}
