/*
 * onAttach calls inject(), which takes the component from a FragmentComponentManager built on
 * first use. It casts that component to the injector interface and hands it this fragment as
 * ErrorDialogFragment, which fills the dialog's injected fields.
 */
package com.torlavio.isikhnas.ui.error;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;
import androidx.fragment.app.DialogFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of ErrorDialogFragment: injects it through the fragment component once it is attached, and gives its
 * view models Hilt's factory.
 */
public abstract class Hilt_ErrorDialogFragment extends DialogFragment implements GeneratedComponentManagerHolder {
  /**
   * volatile pairs with the locked double check in componentManager(), so a thread that reads a
   * non-null field also sees a fully built manager.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Guards inject() in this fragment instance.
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
    // A fragment that is detached and attached again runs onAttach again, and this flag keeps its
    // fields from being injected a second time.
    if (!injected) {
      injected = true;
      ((ErrorDialogFragment_GeneratedInjector) this.generatedComponent()).injectErrorDialogFragment(UnsafeCasts.<ErrorDialogFragment>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the fragment's default factory: view models set up for Hilt get their dependencies
    // from it, and any others still go to the default.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
