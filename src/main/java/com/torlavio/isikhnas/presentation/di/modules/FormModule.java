/*
 * Maps two form interfaces to their implementations for Dagger: FormRepository is answered with
 * FormDataRepository and FormPreference with FormPreferenceImpl, each passed straight through its
 * provider method.
 */
package com.torlavio.isikhnas.presentation.di.modules;

import com.torlavio.isikhnas.data.preference.FormPreference;
import com.torlavio.isikhnas.data.preference.FormPreferenceImpl;
import com.torlavio.isikhnas.data.repository.FormDataRepository;
import com.torlavio.isikhnas.domain.repository.formdata.FormRepository;

import dagger.Provides;

@dagger.Module
public class FormModule {

    @Provides
    FormRepository provideFormRepository(FormDataRepository formDataRepository) {
        return formDataRepository;
    }

    @Provides
    FormPreference provideFormPreference(FormPreferenceImpl formPreference) {
        return formPreference;
    }
}
