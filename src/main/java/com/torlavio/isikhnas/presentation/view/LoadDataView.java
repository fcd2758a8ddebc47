/*
 * Base screen contract for loading and error feedback, plus its Context.
 */
package com.torlavio.isikhnas.presentation.view;

import android.content.Context;

public interface LoadDataView {
    void showLoading();
    void hideLoading();
    void showError(String e);
    Context context();
}
