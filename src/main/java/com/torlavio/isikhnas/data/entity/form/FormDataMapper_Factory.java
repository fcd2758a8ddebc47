/*
 * Injection factory for FormDataMapper: create() returns one lazily held shared factory, and get()
 * makes a new mapper per call.
 */
package com.torlavio.isikhnas.data.entity.form;

import dagger.internal.Factory;

public final class FormDataMapper_Factory implements Factory<FormDataMapper> {
  @Override
  public FormDataMapper get() {
    return newInstance();
  }

  public static FormDataMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FormDataMapper newInstance() {
    return new FormDataMapper();
  }

  private static final class InstanceHolder {
    private static final FormDataMapper_Factory INSTANCE = new FormDataMapper_Factory();
  }
}
