/*
 * Declares the call a component implements to inject CreateReportFragment's dependencies.
 */
package com.torlavio.isikhnas.ui.report.create;

public interface CreateReportFragment_GeneratedInjector {
  void injectCreateReportFragment(CreateReportFragment createReportFragment);
}
