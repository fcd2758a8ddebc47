/*
 * Dagger factory that assembles a ReportCloudDataSource from two dependencies, an HttpClient and a
 * StaticDataParser, each fetched from its own provider when get runs. create and the constructor
 * only store the providers, so nothing is resolved until get is called.
 */
package com.torlavio.isikhnas.data.source.cloud;

import com.torlavio.isikhnas.data.source.cloud.parser.StaticDataParser;

import dagger.internal.Factory;

import io.ktor.client.HttpClient;

import javax.inject.Provider;

public final class ReportCloudDataSource_Factory implements Factory<ReportCloudDataSource> {
  private final Provider<HttpClient> ktorClientProvider;

  private final Provider<StaticDataParser> staticDataParserProvider;

  public ReportCloudDataSource_Factory(Provider<HttpClient> ktorClientProvider,
      Provider<StaticDataParser> staticDataParserProvider) {
    this.ktorClientProvider = ktorClientProvider;
    this.staticDataParserProvider = staticDataParserProvider;
  }

  @Override
  public ReportCloudDataSource get() {
    // Both providers are queried on every call, and the argument order must match the
    // ReportCloudDataSource constructor: client first, parser second.
    return newInstance(ktorClientProvider.get(), staticDataParserProvider.get());
  }

  public static ReportCloudDataSource_Factory create(Provider<HttpClient> ktorClientProvider,
      Provider<StaticDataParser> staticDataParserProvider) {
    return new ReportCloudDataSource_Factory(ktorClientProvider, staticDataParserProvider);
  }

  public static ReportCloudDataSource newInstance(HttpClient ktorClient,
      StaticDataParser staticDataParser) {
    return new ReportCloudDataSource(ktorClient, staticDataParser);
  }
}
