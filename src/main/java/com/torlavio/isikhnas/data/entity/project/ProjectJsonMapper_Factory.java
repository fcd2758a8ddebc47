/*
 * Factory for ProjectJsonMapper, which needs no dependencies. create() hands out one shared
 * factory, while get() still builds a new mapper on each call.
 */
package com.torlavio.isikhnas.data.entity.project;

import dagger.internal.Factory;

public final class ProjectJsonMapper_Factory implements Factory<ProjectJsonMapper> {
  @Override
  public ProjectJsonMapper get() {
    return newInstance();
  }

  public static ProjectJsonMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ProjectJsonMapper newInstance() {
    return new ProjectJsonMapper();
  }

  /**
   * The JVM initializes this holder only when create() first reads INSTANCE.
   */
  private static final class InstanceHolder {
    private static final ProjectJsonMapper_Factory INSTANCE = new ProjectJsonMapper_Factory();
  }
}
