/*
 * Declares the method the activity-level component implements to inject MainActivity's fields.
 */
package com.torlavio.isikhnas;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
