/*
 * Declares the method a Hilt component uses to inject a SettingsFragment.
 */
package com.torlavio.isikhnas.ui.setting;

public interface SettingsFragment_GeneratedInjector {
  void injectSettingsFragment(SettingsFragment settingsFragment);
}
