/*
 * Routes a login result to a LoginView: a delivered User calls onLoginSuccess without being
 * inspected, and an error hides loading and shows a message built from a DefaultErrorBundle.
 * Completion does nothing here.
 */
package com.torlavio.isikhnas.presentation.subscriber;

import com.torlavio.isikhnas.domain.exception.DefaultErrorBundle;
import com.torlavio.isikhnas.domain.interactor.DefaultObserver;
import com.torlavio.isikhnas.domain.repository.user.User;
import com.torlavio.isikhnas.presentation.view.LoginView;

public class UserLoginObserver extends DefaultObserver<User> {

    private LoginView loginView;

    public UserLoginObserver(LoginView loginView) {
        this.loginView = loginView;
    }

    @Override
    public void onError(Throwable e) {
        loginView.hideLoading();
        loginView.showError(getErrorMessage(loginView.context(), new DefaultErrorBundle((Exception) e)));
    }

    @Override
    public void onNext(User user) {
        loginView.onLoginSuccess();
    }

    @Override
    public void onComplete() {
    }
}
