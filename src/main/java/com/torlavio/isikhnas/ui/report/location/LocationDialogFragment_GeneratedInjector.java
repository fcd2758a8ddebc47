/*
 * Declares the method a Hilt component uses to inject a LocationDialogFragment.
 */
package com.torlavio.isikhnas.ui.report.location;

public interface LocationDialogFragment_GeneratedInjector {
  void injectLocationDialogFragment(LocationDialogFragment locationDialogFragment);
}
