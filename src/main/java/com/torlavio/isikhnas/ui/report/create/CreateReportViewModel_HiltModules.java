/*
 * Registers CreateReportViewModel with Hilt's view-model support. KeyModule adds its fully
 * qualified class name to the key set, and BindsModule maps the same name to the view model
 * instance.
 */
package com.torlavio.isikhnas.ui.report.create;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class CreateReportViewModel_HiltModules {
  private CreateReportViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // This literal must stay equal to the @StringKey value in BindsModule, including the nested
      // report.create package path.
      return "com.torlavio.isikhnas.ui.report.create.CreateReportViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.torlavio.isikhnas.ui.report.create.CreateReportViewModel")
    public abstract ViewModel binds(CreateReportViewModel vm);
  }
}
