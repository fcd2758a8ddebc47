/*
 * Reports the outcome of posting a message to a FormView: completion hides loading, and an error
 * hides it and shows a message built from a DefaultErrorBundle.
 */
package com.torlavio.isikhnas.presentation.subscriber;

import com.torlavio.isikhnas.domain.exception.DefaultErrorBundle;
import com.torlavio.isikhnas.domain.interactor.DefaultObserver;
import com.torlavio.isikhnas.presentation.view.FormView;

public class PostMessageObserver extends DefaultObserver<Boolean> {
    private FormView formView;

    public PostMessageObserver(FormView formView) {
        this.formView = formView;
    }

    @Override
    public void onComplete() {
        formView.hideLoading();
    }

    @Override
    public void onError(Throwable e) {
        formView.hideLoading();
        formView.showError(getErrorMessage(formView.context(), new DefaultErrorBundle((Exception) e)));

    }

    /**
     * Only true calls onSuccessPostMessage; false leaves the view unchanged, and a null value
     * throws when it is unboxed.
     */
    @Override
    public void onNext(Boolean sent) {
        if (sent) {
            formView.onSuccessPostMessage();
        }
    }
}
