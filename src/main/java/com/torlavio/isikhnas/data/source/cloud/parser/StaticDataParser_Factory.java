/*
 * Dagger factory for StaticDataParser, which takes no dependencies; create returns one shared
 * factory held in InstanceHolder and set up on first use, while get and newInstance build a new
 * parser on every call.
 */
package com.torlavio.isikhnas.data.source.cloud.parser;

import dagger.internal.Factory;

public final class StaticDataParser_Factory implements Factory<StaticDataParser> {
  @Override
  public StaticDataParser get() {
    return newInstance();
  }

  public static StaticDataParser_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static StaticDataParser newInstance() {
    return new StaticDataParser();
  }

  private static final class InstanceHolder {
    private static final StaticDataParser_Factory INSTANCE = new StaticDataParser_Factory();
  }
}
