/*
 * Fetches nothing itself: it takes a User and passes only its id to the UserProfileListener given
 * at construction. Loading and errors go to the MainView: completion and error both hide loading,
 * and an error also shows a message.
 */
package com.torlavio.isikhnas.presentation.subscriber;

import com.torlavio.isikhnas.domain.exception.DefaultErrorBundle;
import com.torlavio.isikhnas.domain.interactor.DefaultObserver;
import com.torlavio.isikhnas.domain.repository.user.User;
import com.torlavio.isikhnas.presentation.view.MainView;

public class UserProfileObserver extends DefaultObserver<User> {

    private MainView mainView;
    private UserProfileListener listener;

    /**
     * Receives the value of user.getUserId() once for each User emitted to this observer.
     */
    public interface UserProfileListener {
        void onSuccessGetProfile(String userId);
    }

    public UserProfileObserver(MainView mainView, UserProfileListener listener) {
        this.mainView = mainView;
        this.listener = listener;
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
    public void onNext(User user) {
        listener.onSuccessGetProfile(user.getUserId());
    }

}
