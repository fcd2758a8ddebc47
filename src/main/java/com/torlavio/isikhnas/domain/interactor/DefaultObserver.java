package com.torlavio.isikhnas.domain.interactor;

import android.content.Context;

import com.torlavio.isikhnas.R;
import com.torlavio.isikhnas.data.exception.GeneralException;
import com.torlavio.isikhnas.data.exception.NetworkConnectionException;
import com.torlavio.isikhnas.data.exception.UserNotFoundException;
import com.torlavio.isikhnas.domain.exception.ErrorBundle;

import io.reactivex.observers.DisposableObserver;

/**
 * An observer that ignores what it is not told to handle, and turns an error into the text the
 * screen shows.
 */
public class DefaultObserver<T> extends DisposableObserver<T> {

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
    }

    /**
     * No connection and an unknown user have their own text; a server's error keeps its message;
     * anything else gets the generic text.
     */
    public String getErrorMessage(Context context, ErrorBundle errorBundle) {
        Exception exception = errorBundle.getException();
        if (exception instanceof NetworkConnectionException) {
            return context.getString(R.string.exception_message_no_connection);
        } else if (exception instanceof UserNotFoundException) {
            return context.getString(R.string.exception_message_user_not_found);
        } else if (exception instanceof GeneralException && errorBundle.getErrorMessage() != null) {
            return errorBundle.getErrorMessage();
        }
        return context.getString(R.string.exception_message_generic);
    }
}
