/*
 * Lets Dagger build the HTTP client. Each get takes an AppSession and a Json from their providers
 * and passes both to the static provideHttpClient, which calls the AppModule object. A new client
 * results from every call here, and one shared client relies on the Singleton scope that AppModule
 * declares.
 */
package com.torlavio.isikhnas.util.di;

import com.torlavio.isikhnas.util.cache.AppSession;
import io.ktor.client.HttpClient;
import kotlinx.serialization.json.Json;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Calls AppModule.provideHttpClient on the module object; a null result throws, as Dagger allows none.
 */
public final class AppModule_ProvideHttpClientFactory implements Factory<HttpClient> {
  private final Provider<AppSession> appSessionProvider;

  private final Provider<Json> jsonProvider;

  public AppModule_ProvideHttpClientFactory(Provider<AppSession> appSessionProvider, Provider<Json> jsonProvider) {
    this.appSessionProvider = appSessionProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public HttpClient get() {
    return provideHttpClient(appSessionProvider.get(), jsonProvider.get());
  }

  /**
   * Only keeps the two providers. Neither is called before get.
   */
  public static AppModule_ProvideHttpClientFactory create(Provider<AppSession> appSessionProvider, Provider<Json> jsonProvider) {
    return new AppModule_ProvideHttpClientFactory(appSessionProvider, jsonProvider);
  }

  /**
   * Static, so it is usable without creating the factory.
   */
  public static HttpClient provideHttpClient(AppSession appSession, Json json) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideHttpClient(appSession, json));
  }
}
