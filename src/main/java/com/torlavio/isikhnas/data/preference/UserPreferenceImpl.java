/*
 * Keeps the logged-in User as one object under a fixed key and copies its token to a separate
 * string key, which Session.getToken reads. get and isTokenAvailable both require a token inside
 * the stored object, so a user saved without a token reads as missing.
 */
package com.torlavio.isikhnas.data.preference;

import com.torlavio.isikhnas.data.entity.user.UserEntity;
import com.torlavio.isikhnas.data.exception.UserNotFoundException;
import com.torlavio.isikhnas.domain.repository.user.User;

import io.reactivex.Observable;

import javax.inject.Inject;

public class UserPreferenceImpl implements UserPreference {

    private final Preference preference;
    public static String token = "token_data";
    public static String user = "user_data";

    @Inject
    public UserPreferenceImpl(Preference preference) {
        this.preference = preference;
    }

    @Override
    public Observable<User> get() {
        return Observable.create(emitter -> {
            User entity = preference.getObj(user, User.class);
            if (entity != null && entity.getToken() != null){
                emitter.onNext(entity);
                emitter.onComplete();
            } else {
                emitter.onError(new UserNotFoundException());
            }
        });
    }

    @Override
    public void put(User data) {
        if (data != null) {
            preference.putObj(user, data);
            preference.putString(token, data.getToken());
        }
    }

    @Override
    public void put(UserEntity data) {
        // Only patches the id of a user already stored; if none is stored the call does nothing,
        // so put(User) must come first.
        User user = preference.getObj(UserPreferenceImpl.user, User.class);
        if (user != null) {
            // data must be non-null whenever a user is stored.
            user.setUserId(data.getId());
            preference.putObj(UserPreferenceImpl.user, user);
        }
    }

    @Override
    public boolean isTokenAvailable() {
        User dat = preference.getObj(user, User.class);
        // Checks the token field of the stored object, not the separate token key.
        return dat != null && dat.getToken() != null;
    }

    @Override
    public boolean isUserIdAvailable() {
        User dat = preference.getObj(user, User.class);
        return dat != null && dat.getUserId() != null;
    }

}
