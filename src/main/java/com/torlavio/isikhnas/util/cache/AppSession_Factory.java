/*
 * Supplies AppSession objects to Dagger through the no-argument constructor. Each get builds a new
 * one, while create reuses one shared factory.
 */
package com.torlavio.isikhnas.util.cache;

import dagger.internal.Factory;

public final class AppSession_Factory implements Factory<AppSession> {
  @Override
  public AppSession get() {
    return newInstance();
  }

  public static AppSession_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AppSession newInstance() {
    return new AppSession();
  }

  private static final class InstanceHolder {
    private static final AppSession_Factory INSTANCE = new AppSession_Factory();
  }
}
