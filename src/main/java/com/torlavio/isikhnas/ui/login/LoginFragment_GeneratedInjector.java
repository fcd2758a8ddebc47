/*
 * Declares the call a component implements to inject LoginFragment's dependencies.
 */
package com.torlavio.isikhnas.ui.login;

public interface LoginFragment_GeneratedInjector {
  void injectLoginFragment(LoginFragment loginFragment);
}
