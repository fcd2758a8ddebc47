/*
 * Dagger factory for LoginPresenter: get pulls a UserLogin from the provider on each call and
 * passes it to newInstance, which calls the injected constructor. The static create and
 * newInstance let callers build the factory, or a presenter, directly.
 */
package com.torlavio.isikhnas.presentation.presenter;

import com.torlavio.isikhnas.domain.interactor.UserLogin;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginPresenter_Factory implements Factory<LoginPresenter> {
  private final Provider<UserLogin> userLoginUseCaseProvider;

  public LoginPresenter_Factory(Provider<UserLogin> userLoginUseCaseProvider) {
    this.userLoginUseCaseProvider = userLoginUseCaseProvider;
  }

  @Override
  public LoginPresenter get() {
    return newInstance(userLoginUseCaseProvider.get());
  }

  public static LoginPresenter_Factory create(Provider<UserLogin> userLoginUseCaseProvider) {
    return new LoginPresenter_Factory(userLoginUseCaseProvider);
  }

  public static LoginPresenter newInstance(UserLogin userLoginUseCase) {
    return new LoginPresenter(userLoginUseCase);
  }
}
