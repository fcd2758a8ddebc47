/*
 * Injection factory for FormJsonMapper: create() gives a single lazily held factory, and get()
 * builds a new mapper each call.
 */
package com.torlavio.isikhnas.data.entity.form;

import dagger.internal.Factory;

public final class FormJsonMapper_Factory implements Factory<FormJsonMapper> {
  @Override
  public FormJsonMapper get() {
    return newInstance();
  }

  public static FormJsonMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FormJsonMapper newInstance() {
    return new FormJsonMapper();
  }

  private static final class InstanceHolder {
    private static final FormJsonMapper_Factory INSTANCE = new FormJsonMapper_Factory();
  }
}
