/*
 * Declares the method the root singleton component implements to inject MainApplication's fields.
 */
package com.torlavio.isikhnas;

public interface MainApplication_GeneratedInjector {
  void injectMainApplication(MainApplication mainApplication);
}
