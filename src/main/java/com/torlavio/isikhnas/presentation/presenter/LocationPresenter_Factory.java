/*
 * Builds LocationPresenter for Dagger: get takes a GetLocation from the stored provider and passes
 * it to newInstance, which calls the public constructor.
 */
package com.torlavio.isikhnas.presentation.presenter;

import com.torlavio.isikhnas.domain.interactor.GetLocation;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocationPresenter_Factory implements Factory<LocationPresenter> {
  private final Provider<GetLocation> getLocationUseCaseProvider;

  public LocationPresenter_Factory(Provider<GetLocation> getLocationUseCaseProvider) {
    this.getLocationUseCaseProvider = getLocationUseCaseProvider;
  }

  @Override
  public LocationPresenter get() {
    return newInstance(getLocationUseCaseProvider.get());
  }

  public static LocationPresenter_Factory create(
      Provider<GetLocation> getLocationUseCaseProvider) {
    return new LocationPresenter_Factory(getLocationUseCaseProvider);
  }

  /**
   * Returns a new presenter on each call; no instance is cached here, so sharing relies on the
   * provider's or component's scoping.
   */
  public static LocationPresenter newInstance(GetLocation getLocationUseCase) {
    return new LocationPresenter(getLocationUseCase);
  }
}
