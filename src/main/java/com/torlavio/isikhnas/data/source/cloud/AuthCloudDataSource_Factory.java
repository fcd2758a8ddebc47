/*
 * Builds an AuthCloudDataSource for Dagger by pulling an HttpClient from the stored provider on
 * each get call and passing it to newInstance; create wraps a provider, and newInstance builds one
 * directly without a provider.
 */
package com.torlavio.isikhnas.data.source.cloud;

import dagger.internal.Factory;

import io.ktor.client.HttpClient;

import javax.inject.Provider;

public final class AuthCloudDataSource_Factory implements Factory<AuthCloudDataSource> {
  private final Provider<HttpClient> ktorClientProvider;

  public AuthCloudDataSource_Factory(Provider<HttpClient> ktorClientProvider) {
    this.ktorClientProvider = ktorClientProvider;
  }

  @Override
  public AuthCloudDataSource get() {
    return newInstance(ktorClientProvider.get());
  }

  public static AuthCloudDataSource_Factory create(Provider<HttpClient> ktorClientProvider) {
    return new AuthCloudDataSource_Factory(ktorClientProvider);
  }

  public static AuthCloudDataSource newInstance(HttpClient ktorClient) {
    return new AuthCloudDataSource(ktorClient);
  }
}
