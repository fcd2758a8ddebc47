/*
 * Drives the login screen: loginUser shows the view's loading state, builds a parameter map and
 * hands it to the UserLogin use case with a UserLoginObserver bound to the current view. setView
 * must run before loginUser, and destroy disposes the use case and drops the view.
 */
package com.torlavio.isikhnas.presentation.presenter;

import com.torlavio.isikhnas.base.Presenter;
import com.torlavio.isikhnas.domain.interactor.UserLogin;
import com.torlavio.isikhnas.presentation.subscriber.UserLoginObserver;
import com.torlavio.isikhnas.presentation.view.LoginView;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class LoginPresenter implements Presenter {

    private LoginView loginView;
    private final UserLogin userLoginUseCase;

    @Inject
    public LoginPresenter(UserLogin userLoginUseCase) {
        this.userLoginUseCase = userLoginUseCase;
    }

    public void setView(LoginView loginView) {
        this.loginView = loginView;
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {
    }

    @Override
    public void destroy() {
        userLoginUseCase.dispose();
        loginView = null;
    }

    /**
     * Shows the login view's loading indicator.
     */
    private void showViewLoading() {
        this.loginView.showLoading();
    }

    /**
     * email and phone must be non-null, since isEmpty is called on each; an empty one is left out
     * of the map, while password is always put. Example: email "" and phone "0812" give the keys
     * phone and password.
     */
    public void loginUser(String email, String phone, String password) {
        showViewLoading();
        Map<String, String> parm = new HashMap<>();
        if(!email.isEmpty()){
            parm.put("email", email);
        }
        if (!phone.isEmpty()) {
            parm.put("phone", phone);
        }
        parm.put("password", password);
        userLoginUseCase.execute(new UserLoginObserver(loginView), parm);
    }



}
