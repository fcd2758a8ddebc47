package com.torlavio.isikhnas.data.repository.user;

import com.torlavio.isikhnas.data.entity.user.UserDataMapper;
import com.torlavio.isikhnas.data.network.UserApi;
import com.torlavio.isikhnas.data.preference.UserPreference;
import com.torlavio.isikhnas.domain.repository.user.User;

import io.reactivex.Observable;

import java.util.Map;

/**
 * {@link UserDataStore} implementation based on connections to the api (Cloud).
 */
class CloudUserDataStore implements UserDataStore {

    private final UserApi userApi;
    private final UserPreference userPreference;

    /**
     * Construct a {@link UserDataStore} based on connections to the api (Cloud).
     *
     * @param userApi         The {@link UserApi} implementation to use.
     * @param userPreference  The {@link UserPreference} preference to use.
     */
    CloudUserDataStore(UserApi userApi, UserPreference userPreference) {
        this.userApi = userApi;
        this.userPreference = userPreference;
    }

    /**
     * Get an {@link io.reactivex.Observable} which will emit a {@link User},
     * storing it in the preference.
     *
     * @param params  The login parameters.
     */
    @Override public Observable<User> login(Map<String, String> params) {
        // The user is stored as each item passes, before the subscriber receives it. An error from
        // the api skips the write, so a failed login stores nothing.
        return this.userApi.login(params).doOnNext(userPreference::put);
    }

    /**
     * Get an {@link io.reactivex.Observable} which will emit a {@link User},
     * storing the profile in the preference.
     */
    @Override public Observable<User> getProfile() {
        // A fresh mapper is made on every call rather than kept as a field.
        UserDataMapper userDataMapper = new UserDataMapper();
        // The api value is stored before mapping, so the preference keeps the unmapped value while
        // subscribers get the result of transform.
        return this.userApi.getProfile().doOnNext(userPreference::put).map(userDataMapper::transform);
    }
}
