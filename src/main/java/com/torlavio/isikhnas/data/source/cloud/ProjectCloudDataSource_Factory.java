/*
 * Dagger factory for ProjectCloudDataSource: get asks the stored provider for an HttpClient each
 * time it runs and hands it to newInstance, which builds a new ProjectCloudDataSource. create only
 * stores the provider and resolves nothing yet.
 */
package com.torlavio.isikhnas.data.source.cloud;

import dagger.internal.Factory;

import io.ktor.client.HttpClient;

import javax.inject.Provider;

public final class ProjectCloudDataSource_Factory implements Factory<ProjectCloudDataSource> {
  private final Provider<HttpClient> ktorClientProvider;

  public ProjectCloudDataSource_Factory(Provider<HttpClient> ktorClientProvider) {
    this.ktorClientProvider = ktorClientProvider;
  }

  @Override
  public ProjectCloudDataSource get() {
    return newInstance(ktorClientProvider.get());
  }

  public static ProjectCloudDataSource_Factory create(Provider<HttpClient> ktorClientProvider) {
    return new ProjectCloudDataSource_Factory(ktorClientProvider);
  }

  public static ProjectCloudDataSource newInstance(HttpClient ktorClient) {
    return new ProjectCloudDataSource(ktorClient);
  }
}
