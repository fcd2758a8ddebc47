/*
 * Supplies AuthRepository objects through Dagger's Factory interface, combining a cloud data
 * source, a local data source and an AppSession. The stored providers are resolved only inside
 * get, which hands their values to newInstance; create wraps providers, while newInstance serves
 * callers that already hold the three dependencies.
 */
package com.torlavio.isikhnas.data;

import com.torlavio.isikhnas.data.source.cloud.AuthCloudDataSource;
import com.torlavio.isikhnas.data.source.local.AuthLocalDataSource;
import com.torlavio.isikhnas.util.cache.AppSession;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthRepository_Factory implements Factory<AuthRepository> {
  private final Provider<AuthCloudDataSource> cloudDataSourceProvider;

  private final Provider<AuthLocalDataSource> localDataSourceProvider;

  private final Provider<AppSession> appSessionProvider;

  public AuthRepository_Factory(Provider<AuthCloudDataSource> cloudDataSourceProvider,
      Provider<AuthLocalDataSource> localDataSourceProvider,
      Provider<AppSession> appSessionProvider) {
    this.cloudDataSourceProvider = cloudDataSourceProvider;
    this.localDataSourceProvider = localDataSourceProvider;
    this.appSessionProvider = appSessionProvider;
  }

  @Override
  public AuthRepository get() {
    // Each call resolves the three providers in argument order and constructs a fresh
    // AuthRepository, since nothing here caches the result.
    return newInstance(cloudDataSourceProvider.get(), localDataSourceProvider.get(), appSessionProvider.get());
  }

  public static AuthRepository_Factory create(
      Provider<AuthCloudDataSource> cloudDataSourceProvider,
      Provider<AuthLocalDataSource> localDataSourceProvider,
      Provider<AppSession> appSessionProvider) {
    return new AuthRepository_Factory(cloudDataSourceProvider, localDataSourceProvider, appSessionProvider);
  }

  /**
   * Passes its arguments straight to the constructor without any checks.
   */
  public static AuthRepository newInstance(AuthCloudDataSource cloudDataSource,
      AuthLocalDataSource localDataSource, AppSession appSession) {
    return new AuthRepository(cloudDataSource, localDataSource, appSession);
  }
}
