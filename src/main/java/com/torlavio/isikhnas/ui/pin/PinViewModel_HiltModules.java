/*
 * Registers PinViewModel with Hilt's view-model support. KeyModule adds the class name to the key
 * set, and BindsModule maps that name to the view model.
 */
package com.torlavio.isikhnas.ui.pin;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class PinViewModel_HiltModules {
  private PinViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // This must match the @StringKey value in BindsModule character for character, or the two
      // entries will not line up.
      return "com.torlavio.isikhnas.ui.pin.PinViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.torlavio.isikhnas.ui.pin.PinViewModel")
    public abstract ViewModel binds(PinViewModel vm);
  }
}
