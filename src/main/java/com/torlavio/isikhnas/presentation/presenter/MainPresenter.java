/*
 * Drives the main screen: each resume requests the project through GetProject, rendered by
 * GetProjectObserver, and repeats a login with the credentials stored in the session. Both use
 * cases share the one view reference set by setView, which must be in place before resume. destroy
 * clears that view and disposes both use cases.
 */
package com.torlavio.isikhnas.presentation.presenter;

import com.torlavio.isikhnas.base.Presenter;
import com.torlavio.isikhnas.data.preference.Session;
import com.torlavio.isikhnas.domain.exception.DefaultErrorBundle;
import com.torlavio.isikhnas.domain.interactor.DefaultObserver;
import com.torlavio.isikhnas.domain.interactor.GetProject;
import com.torlavio.isikhnas.domain.interactor.UserLogin;
import com.torlavio.isikhnas.domain.repository.user.User;
import com.torlavio.isikhnas.presentation.subscriber.GetProjectObserver;
import com.torlavio.isikhnas.presentation.view.MainView;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class MainPresenter implements Presenter {

    private MainView mainView;

    private final GetProject getProjectUseCase;
    private final UserLogin userLoginUseCase;

    @Inject
    public MainPresenter(GetProject getProjectUseCase, UserLogin userLoginUseCase) {
        this.getProjectUseCase = getProjectUseCase;
        this.userLoginUseCase = userLoginUseCase;
    }

    public void setView(MainView mainView) {
        this.mainView = mainView;
    }

    /**
     * Both calls run on every resume, and each starts its own use case with its own showLoading
     * call.
     */
    @Override
    public void resume() {
        getProject();
        loginUser();
    }

    @Override
    public void pause() {
    }

    @Override
    public void destroy() {
        mainView = null;
        getProjectUseCase.dispose();
        userLoginUseCase.dispose();
    }

    /*********************** init list of form data ******************************/

    public void getProject() {
        mainView.showLoading();
        getProjectUseCase.execute(new GetProjectObserver(mainView), null);
    }

    /**
     * Reads the stored User from Session through the view's context, and with no stored user it
     * returns before any request is made. A null or empty username, phone or password is left out
     * of the map, and username is sent under the key email.
     */
    public void loginUser() {
        mainView.showLoading();
        User user = Session.getUser(mainView.context());
        if(user == null){
            return;
        }
        String phone = user.getPhone();
        String username = user.getUsername();
        String password = user.getPassword();
        Map<String, String> param = new HashMap<>();
        if (username != null) {
            if(!username.isEmpty()) {
                param.put("email", username);
            }
        }
        if (phone != null) {
            if(!phone.isEmpty()) {
                param.put("phone", phone);
            }
        }
        if (password != null) {
            if(!password.isEmpty()) {
                param.put("password", password);
            }
        }
        // Always set to "true" on this path, unlike the map built in LoginPresenter.loginUser.
        param.put("requestUpdateToken", "true");
        // This anonymous observer only hides loading on completion and reports errors through the
        // view; a returned User is not handled here.
        userLoginUseCase.execute(new DefaultObserver<User>() {
            @Override
            public void onComplete() {
                mainView.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                mainView.hideLoading();
                mainView.showError(getErrorMessage(mainView.context(), new DefaultErrorBundle((Exception) e)));
            }
        }, param);
    }

}
