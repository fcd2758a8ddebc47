/*
 * Screen contract rendering form data, toggling retry and confirming a posted message.
 */
package com.torlavio.isikhnas.presentation.view;

import com.torlavio.isikhnas.domain.repository.formdata.FormData;

public interface FormView extends LoadDataView {
    void onRenderFormData(FormData model);
    void hideRetry();
    void showRetry();
    void onSuccessPostMessage();
}
