/*
 * Registers MainViewModel with Hilt in two halves: KeyModule adds its class name to a key set, and
 * BindsModule puts the instance into a ViewModel map under that same string.
 */
package com.torlavio.isikhnas;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class MainViewModel_HiltModules {
  private MainViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // Must match the @StringKey below character for character so the key set entry and map entry
      // line up.
      return "com.torlavio.isikhnas.MainViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.torlavio.isikhnas.MainViewModel")
    public abstract ViewModel binds(MainViewModel vm);
  }
}
