/*
 * Contract for the logged-in user: reading it as an Observable, storing it or its user id, and
 * checking for a token and an id.
 */
package com.torlavio.isikhnas.data.preference;

import com.torlavio.isikhnas.data.entity.user.UserEntity;
import com.torlavio.isikhnas.domain.repository.user.User;

import io.reactivex.Observable;

public interface UserPreference {

    Observable<User> get();

    void put(UserEntity data);

    void put(User data);

    boolean isTokenAvailable();

    boolean isUserIdAvailable();

}
