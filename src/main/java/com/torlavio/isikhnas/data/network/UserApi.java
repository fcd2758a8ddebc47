/*
 * Declares the user calls: login with a parameter map yielding a domain User, and the current
 * profile as a UserEntity.
 */
package com.torlavio.isikhnas.data.network;

import com.torlavio.isikhnas.data.entity.user.UserEntity;
import com.torlavio.isikhnas.domain.repository.user.User;

import io.reactivex.Observable;

import java.util.Map;

public interface UserApi {

    Observable<User> login(Map<String, String> parameter);

    Observable<UserEntity> getProfile();

}
