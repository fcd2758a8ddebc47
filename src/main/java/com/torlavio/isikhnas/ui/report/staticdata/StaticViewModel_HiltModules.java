/*
 * Registers StaticViewModel with Hilt's view-model lookup. BindsModule adds the view model to the
 * map under its fully qualified class name, and KeyModule adds that same name to the key set.
 */
package com.torlavio.isikhnas.ui.report.staticdata;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class StaticViewModel_HiltModules {
  private StaticViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds lets Dagger map the concrete view model to the ViewModel type without a written
     * provider method.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.torlavio.isikhnas.ui.report.staticdata.StaticViewModel")
    public abstract ViewModel binds(StaticViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // Repeats the StringKey used on binds, so the set entry and the map entry name the same view
      // model.
      return "com.torlavio.isikhnas.ui.report.staticdata.StaticViewModel";
    }
  }
}
