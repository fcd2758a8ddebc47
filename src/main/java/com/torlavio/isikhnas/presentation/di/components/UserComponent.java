/*
 * Builds the object graph for one LoginActivity. LoginActivity.initView creates it from the
 * application component, its ActivityModule and a new UserModule, and inject then fills the
 * activity's presenter field from those bindings.
 */
package com.torlavio.isikhnas.presentation.di.components;

import com.torlavio.isikhnas.presentation.activity.LoginActivity;
import com.torlavio.isikhnas.presentation.di.PerActivity;
import com.torlavio.isikhnas.presentation.di.modules.ActivityModule;
import com.torlavio.isikhnas.presentation.di.modules.UserModule;

import dagger.Component;

/**
 * A scope {@link PerActivity} component.
 * Injects {@link LoginActivity}.
 */
@PerActivity
@Component(dependencies = ApplicationComponent.class, modules = {ActivityModule.class, UserModule.class})
public interface UserComponent extends ActivityComponent {
    void inject(LoginActivity loginActivity);
}
