package com.torlavio.isikhnas.data.repository.user;

import com.torlavio.isikhnas.data.entity.user.UserJsonMapper;
import com.torlavio.isikhnas.data.network.UserApiImpl;
import com.torlavio.isikhnas.data.preference.UserPreference;

import javax.inject.Inject;

/**
 * Factory that creates different implementations of {@link UserDataStore}.
 */
public class UserDataStoreFactory {

    private final UserPreference userPreference;

    /**
     * Constructs a {@link UserDataStoreFactory}.
     *
     * @param userPreference  The local preference.
     */
    @Inject
    UserDataStoreFactory(UserPreference userPreference) {
        this.userPreference = userPreference;
    }

    /**
     * Create {@link UserDataStore} to login from network api or from cache.
     */
    public UserDataStore createLogin() {
        UserDataStore userDataStore;

        // With a token present, the stored user is returned and params are never sent to the api.
        if (this.userPreference.isTokenAvailable()) {
            userDataStore = new DiskUserDataStore(this.userPreference);
        } else {
            userDataStore = createCloudDataStore();
        }

        return userDataStore;
    }

    /**
     * Create {@link UserDataStore} to get profile from network api or from cache.
     */
    public UserDataStore createProfile() {
        UserDataStore userDataStore;

        // The profile comes from cache only when a user id is stored; a token alone does not
        // select the disk store here.
        if (this.userPreference.isUserIdAvailable()) {
            userDataStore = new DiskUserDataStore(this.userPreference);
        } else {
            userDataStore = createCloudDataStore();
        }

        return userDataStore;
    }

    /**
     * Create {@link UserDataStore} to retrieve data from the Cloud.
     */
    public UserDataStore createCloudDataStore() {
        // Every call builds a new mapper and api client; only the preference is shared between the
        // stores this factory creates.
        UserJsonMapper userJsonMapper = new UserJsonMapper();
        UserApiImpl userApi = new UserApiImpl(userJsonMapper);
        return new CloudUserDataStore(userApi, userPreference);
    }
}
