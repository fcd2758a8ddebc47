/*
 * Declares the call a component implements to inject ErrorDialogFragment's dependencies.
 */
package com.torlavio.isikhnas.ui.error;

public interface ErrorDialogFragment_GeneratedInjector {
  void injectErrorDialogFragment(ErrorDialogFragment errorDialogFragment);
}
