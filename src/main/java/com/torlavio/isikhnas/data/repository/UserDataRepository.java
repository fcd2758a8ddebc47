/*
 * Logs a user in or requests a token update, and loads the profile, using a user store picked from
 * UserDataStoreFactory on each call. Login maps that contain a requestUpdateToken key go to the
 * cloud store, and all others go to the login store.
 */
package com.torlavio.isikhnas.data.repository;

import com.torlavio.isikhnas.data.repository.user.UserDataStore;
import com.torlavio.isikhnas.data.repository.user.UserDataStoreFactory;
import com.torlavio.isikhnas.domain.repository.user.User;
import com.torlavio.isikhnas.domain.repository.user.UserRepository;

import io.reactivex.Observable;

import java.util.Map;

import javax.inject.Inject;

public class UserDataRepository implements UserRepository {
    private final UserDataStoreFactory userDataStoreFactory;

    @Inject
    UserDataRepository(UserDataStoreFactory dataStoreFactory){
        this.userDataStoreFactory = dataStoreFactory;
    }

    @Override
    public Observable<User> user(Map<String, String> mapLogin) {
        UserDataStore userDataStore;
        // Only the key's presence is checked, so a map holding requestUpdateToken with value
        // "false" still routes to the cloud store.
        if (isRequestUpdateToken(mapLogin)) {
            userDataStore = userDataStoreFactory.createCloudDataStore();
        } else {
            userDataStore = userDataStoreFactory.createLogin();
        }

        return userDataStore.login(mapLogin);
    }

    @Override
    public Observable<User> getProfile() {
        UserDataStore userDataStore = userDataStoreFactory.createProfile();

        return userDataStore.getProfile();
    }

    /**
     * Scans the keys linearly and ignores case, so "REQUESTUPDATETOKEN" matches. An empty map
     * yields false, and a null map throws at entrySet.
     */
    private boolean isRequestUpdateToken(Map<String, String> mapLogin) {
        for (Map.Entry<String, String> entry : mapLogin.entrySet()) {
            if (entry.getKey().equalsIgnoreCase("requestUpdateToken")) {
                return true;
            }
        }

        return false;
    }
}
