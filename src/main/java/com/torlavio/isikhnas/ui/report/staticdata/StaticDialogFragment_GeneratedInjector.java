/*
 * Declares the method a Hilt component uses to inject a StaticDialogFragment.
 */
package com.torlavio.isikhnas.ui.report.staticdata;

public interface StaticDialogFragment_GeneratedInjector {
  void injectStaticDialogFragment(StaticDialogFragment staticDialogFragment);
}
