/*
 * Dagger factory for MainPresenter: it keeps one provider per constructor argument, and each get
 * asks both for an instance, GetProject first and then UserLogin, matching the constructor's
 * order. create builds the factory from the two providers, and newInstance builds a presenter
 * straight from use cases already resolved, without going through providers.
 */
package com.torlavio.isikhnas.presentation.presenter;

import com.torlavio.isikhnas.domain.interactor.GetProject;
import com.torlavio.isikhnas.domain.interactor.UserLogin;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainPresenter_Factory implements Factory<MainPresenter> {
  private final Provider<GetProject> getProjectUseCaseProvider;

  private final Provider<UserLogin> userLoginUseCaseProvider;

  public MainPresenter_Factory(
      Provider<GetProject> getProjectUseCaseProvider,
      Provider<UserLogin> userLoginUseCaseProvider) {
    this.getProjectUseCaseProvider = getProjectUseCaseProvider;
    this.userLoginUseCaseProvider = userLoginUseCaseProvider;
  }

  @Override
  public MainPresenter get() {
    return newInstance(getProjectUseCaseProvider.get(), userLoginUseCaseProvider.get());
  }

  public static MainPresenter_Factory create(
      Provider<GetProject> getProjectUseCaseProvider,
      Provider<UserLogin> userLoginUseCaseProvider) {
    return new MainPresenter_Factory(getProjectUseCaseProvider, userLoginUseCaseProvider);
  }

  public static MainPresenter newInstance(GetProject getProjectUseCase, UserLogin userLoginUseCase) {
    return new MainPresenter(getProjectUseCase, userLoginUseCase);
  }
}
