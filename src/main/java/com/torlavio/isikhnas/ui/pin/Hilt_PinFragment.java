/*
 * onAttach hands this fragment, cast to PinFragment, to the injector of the fragment component. A
 * FragmentComponentManager, created the first time it is asked for, supplies that component.
 */
package com.torlavio.isikhnas.ui.pin;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;
import androidx.fragment.app.Fragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of PinFragment: injects it through the fragment component once it is attached, and gives its
 * view models Hilt's factory.
 */
public abstract class Hilt_PinFragment extends Fragment implements GeneratedComponentManagerHolder {
  /**
   * volatile lets the unlocked first check in componentManager() see a manager that is fully
   * built.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Set the first time inject() runs.
   */
  private boolean injected = false;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    inject();
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @Override
  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    // Without this check, attaching the fragment again after a detach would inject its fields a
    // second time.
    if (!injected) {
      injected = true;
      ((PinFragment_GeneratedInjector) this.generatedComponent()).injectPinFragment(UnsafeCasts.<PinFragment>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The PIN view model comes through this factory, which creates Hilt view models with their
    // dependencies and sends any others to the default.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
