/*
 * Exposes KeyModule.provide to Dagger as a Factory whose get returns the StaticViewModel key
 * string, and create reuses one shared factory.
 */
package com.torlavio.isikhnas.ui.report.staticdata;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StaticViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static StaticViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws if the module method returns null instead of passing null
    // on.
    return Preconditions.checkNotNullFromProvides(StaticViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final StaticViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StaticViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
