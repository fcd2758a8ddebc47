package com.torlavio.isikhnas.data.repository.user;

import com.torlavio.isikhnas.domain.repository.user.User;

import io.reactivex.Observable;

import java.util.Map;

/**
 * Interface that represents a data store from where data is retrieved.
 */
public interface UserDataStore {
    /**
     * Implementations decide whether params reach the api or are ignored.
     */
    Observable<User> login(Map<String, String> params);
    Observable<User> getProfile();
}
