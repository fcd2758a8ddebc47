/*
 * Tells Dagger that UserRepository is satisfied by UserDataRepository and UserPreference by
 * UserPreferenceImpl, each returned unchanged from its provider method to whoever injects the
 * interface.
 */
package com.torlavio.isikhnas.presentation.di.modules;

import com.torlavio.isikhnas.data.preference.UserPreference;
import com.torlavio.isikhnas.data.preference.UserPreferenceImpl;
import com.torlavio.isikhnas.data.repository.UserDataRepository;
import com.torlavio.isikhnas.domain.repository.user.UserRepository;

import dagger.Provides;

@dagger.Module
public class UserModule {

    @Provides
    UserRepository provideUserRepository(UserDataRepository userDataRepository) {
        return userDataRepository;
    }

    @Provides
    UserPreference provideUserPreference(UserPreferenceImpl userPreference) {
        return userPreference;
    }
}
