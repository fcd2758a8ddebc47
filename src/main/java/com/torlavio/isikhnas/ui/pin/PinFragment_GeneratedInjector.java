/*
 * Declares the call a component implements to inject PinFragment's dependencies.
 */
package com.torlavio.isikhnas.ui.pin;

public interface PinFragment_GeneratedInjector {
  void injectPinFragment(PinFragment pinFragment);
}
