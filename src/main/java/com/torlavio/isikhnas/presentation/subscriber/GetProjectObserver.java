/*
 * Carries the GetProject result to the MainView, as MainPresenter.getProject uses it: each Project
 * goes to onRenderFormData, and completion hides loading. An error hides loading and shows a
 * message built from a DefaultErrorBundle.
 */
package com.torlavio.isikhnas.presentation.subscriber;

import com.torlavio.isikhnas.domain.exception.DefaultErrorBundle;
import com.torlavio.isikhnas.domain.interactor.DefaultObserver;
import com.torlavio.isikhnas.domain.repository.form.Project;
import com.torlavio.isikhnas.presentation.view.MainView;

public class GetProjectObserver extends DefaultObserver<Project> {

    private MainView mainView;

    public GetProjectObserver(MainView mainView) {
        this.mainView = mainView;
    }

    @Override
    public void onComplete() {
        mainView.hideLoading();
    }

    @Override
    public void onError(Throwable e) {
        mainView.hideLoading();
        mainView.showError(getErrorMessage(mainView.context(), new DefaultErrorBundle((Exception) e)));
    }

    @Override
    public void onNext(Project project) {
        mainView.onRenderFormData(project);
    }

}
