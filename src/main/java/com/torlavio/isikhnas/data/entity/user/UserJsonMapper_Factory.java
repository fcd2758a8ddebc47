/*
 * Factory for UserJsonMapper, which needs no dependencies. create() returns one shared factory,
 * and get() builds a new mapper each time.
 */
package com.torlavio.isikhnas.data.entity.user;

import dagger.internal.Factory;

public final class UserJsonMapper_Factory implements Factory<UserJsonMapper> {
  @Override
  public UserJsonMapper get() {
    return newInstance();
  }

  public static UserJsonMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static UserJsonMapper newInstance() {
    return new UserJsonMapper();
  }

  /**
   * Initialized by the JVM only on first access through create().
   */
  private static final class InstanceHolder {
    private static final UserJsonMapper_Factory INSTANCE = new UserJsonMapper_Factory();
  }
}
