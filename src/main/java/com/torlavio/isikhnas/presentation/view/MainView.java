/*
 * Screen contract that renders one project, plus loading and error hooks.
 */
package com.torlavio.isikhnas.presentation.view;

import com.torlavio.isikhnas.domain.repository.form.Project;

public interface MainView extends LoadDataView {
    void onRenderFormData(Project project);
}
