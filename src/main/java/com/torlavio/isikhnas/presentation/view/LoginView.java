/*
 * Screen contract told when login succeeds, with shared loading and error hooks.
 */
package com.torlavio.isikhnas.presentation.view;

public interface LoginView extends LoadDataView {
    void onLoginSuccess();
}
