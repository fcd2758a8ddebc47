package com.torlavio.isikhnas.data.repository.user;

import com.torlavio.isikhnas.data.preference.UserPreference;
import com.torlavio.isikhnas.domain.repository.user.User;

import io.reactivex.Observable;

import java.util.Map;

/**
 * {@link UserDataStore} implementation based on file system data store.
 */
public class DiskUserDataStore implements UserDataStore {

    private final UserPreference userPreference;

    /**
     * Construct a {@link UserDataStore} based file system data store.
     *
     * @param userPreference  The {@link UserPreference} preference to use.
     */
    DiskUserDataStore(UserPreference userPreference) {
        this.userPreference = userPreference;
    }

    /**
     * Get an {@link io.reactivex.Observable} which will emit the stored {@link User}.
     *
     * @param params  The login parameters (not used).
     */
    @Override public Observable<User> login(Map<String, String> params) {
        // Params are ignored and the stored user is replayed; the factory picks this store only
        // when a token is available.
        return this.userPreference.get();
    }

    /**
     * Reads the same preference source as login, with no parameters.
     */
    @Override public Observable<User> getProfile() {
        return this.userPreference.get();
    }
}
