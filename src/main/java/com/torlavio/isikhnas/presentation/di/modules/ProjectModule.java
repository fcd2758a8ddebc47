/*
 * Maps ProjectRepository to ProjectDataRepository and ProjectPreference to ProjectPreferenceImpl
 * for Dagger, so classes depending on either interface are injected with these implementations,
 * returned unchanged by the provider methods.
 */
package com.torlavio.isikhnas.presentation.di.modules;

import com.torlavio.isikhnas.data.preference.ProjectPreference;
import com.torlavio.isikhnas.data.preference.ProjectPreferenceImpl;
import com.torlavio.isikhnas.data.repository.ProjectDataRepository;
import com.torlavio.isikhnas.domain.repository.form.ProjectRepository;

import dagger.Provides;

@dagger.Module
public class ProjectModule {

    @Provides
    ProjectRepository provideProjectRepository(ProjectDataRepository projectDataRepository) {
        return projectDataRepository;
    }

    @Provides
    ProjectPreference provideProjectPreference(ProjectPreferenceImpl projectPreference) {
        return projectPreference;
    }
}
