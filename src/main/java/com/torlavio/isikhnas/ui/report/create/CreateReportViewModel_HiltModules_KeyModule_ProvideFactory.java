/*
 * Exposes CreateReportViewModel's class-name key as a Factory, shared through one instance that is
 * created lazily.
 */
package com.torlavio.isikhnas.ui.report.create;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CreateReportViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static CreateReportViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws if the module returns null; KeyModule returns a fixed
    // literal, so it passes.
    return Preconditions.checkNotNullFromProvides(CreateReportViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The JVM initializes this holder on the first create() call, which makes creating the shared
   * instance thread-safe.
   */
  private static final class InstanceHolder {
    private static final CreateReportViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CreateReportViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
