package com.torlavio.isikhnas.presentation.activity;

import com.torlavio.isikhnas.presentation.presenter.LocationPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the presenter on an already-created LocationActivity. The field must stay visible within
 * the package for injectPresenter to assign it.
 */
public final class LocationActivity_MembersInjector implements MembersInjector<LocationActivity> {
  private final Provider<LocationPresenter> presenterProvider;

  public LocationActivity_MembersInjector(Provider<LocationPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<LocationActivity> create(
      Provider<LocationPresenter> presenterProvider) {
    return new LocationActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(LocationActivity instance) {
    // Takes a fresh value from the provider on each injection.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(LocationActivity instance, LocationPresenter presenter) {
    instance.presenter = presenter;
  }
}
