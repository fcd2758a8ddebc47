/*
 * Declares the per-activity Dagger component for the form and location screens. It depends on
 * ApplicationComponent for shared services, inherits activity() from ActivityComponent, and lists
 * the activity, form, project and chat modules; its two inject methods fill the presenter of
 * FormActivity or LocationActivity.
 */
package com.torlavio.isikhnas.presentation.di.components;

import com.torlavio.isikhnas.presentation.activity.FormActivity;
import com.torlavio.isikhnas.presentation.activity.LocationActivity;
import com.torlavio.isikhnas.presentation.di.PerActivity;
import com.torlavio.isikhnas.presentation.di.modules.ActivityModule;
import com.torlavio.isikhnas.presentation.di.modules.ChatModule;
import com.torlavio.isikhnas.presentation.di.modules.FormModule;
import com.torlavio.isikhnas.presentation.di.modules.ProjectModule;

import dagger.Component;

@PerActivity
@Component(dependencies = ApplicationComponent.class, modules = {
    ActivityModule.class, FormModule.class, ProjectModule.class, ChatModule.class
})
public interface FormComponent extends ActivityComponent {

    void inject(FormActivity formActivity);

    void inject(LocationActivity locationActivity);
}
