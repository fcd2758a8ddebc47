/*
 * Emits a User through an Observable, either from a parameter map or through getProfile.
 */
package com.torlavio.isikhnas.domain.repository.user;

import io.reactivex.Observable;

import java.util.Map;

public interface UserRepository {
    Observable<User> user(Map<String, String> param);

    Observable<User> getProfile();
}
