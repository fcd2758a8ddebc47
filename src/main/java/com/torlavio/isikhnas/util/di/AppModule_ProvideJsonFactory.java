package com.torlavio.isikhnas.util.di;

import kotlinx.serialization.json.Json;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls AppModule.provideJson on the module object; a null result throws, as Dagger allows none.
 */
public final class AppModule_ProvideJsonFactory implements Factory<Json> {
  @Override
  public Json get() {
    return provideJson();
  }

  public static AppModule_ProvideJsonFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Json provideJson() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideJson());
  }

  private static final class InstanceHolder {
    private static final AppModule_ProvideJsonFactory INSTANCE = new AppModule_ProvideJsonFactory();
  }
}
