/*
 * Declares the call a component implements to inject HomeFragment's dependencies.
 */
package com.torlavio.isikhnas.ui.home;

public interface HomeFragment_GeneratedInjector {
  void injectHomeFragment(HomeFragment homeFragment);
}
