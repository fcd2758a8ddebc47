/*
 * Declares a per-activity component that depends on ApplicationComponent and draws on the
 * activity, project and user modules, exposing the current Activity through the inherited
 * activity().
 */
package com.torlavio.isikhnas.presentation.di.components;

import com.torlavio.isikhnas.presentation.activity.MainActivity;
import com.torlavio.isikhnas.presentation.di.PerActivity;
import com.torlavio.isikhnas.presentation.di.modules.ActivityModule;
import com.torlavio.isikhnas.presentation.di.modules.ProjectModule;
import com.torlavio.isikhnas.presentation.di.modules.UserModule;

import dagger.Component;

/**
 * A scope {@link PerActivity} component.
 * Injects {@link MainActivity}.
 */
@PerActivity
@Component(dependencies = ApplicationComponent.class, modules = {ActivityModule.class, ProjectModule.class, UserModule.class})
public interface ProjectComponent extends ActivityComponent {
    void inject(MainActivity mainActivity);
}
