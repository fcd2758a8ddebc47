package com.torlavio.isikhnas.presentation.di.components;

import android.app.Activity;

import com.torlavio.isikhnas.presentation.di.PerActivity;
import com.torlavio.isikhnas.presentation.di.modules.ActivityModule;

import dagger.Component;

/**
 * A base component exposing the current activity.
 * Activity-level components should extend this component.
 * <p>
 * Subtypes of ActivityComponent should be decorated with annotation:
 *
 * @PerActivity
 */
@PerActivity
@Component(dependencies = ApplicationComponent.class, modules = ActivityModule.class)
interface ActivityComponent {
    /**
     * Exposes the Activity to every extending component; DaggerFormComponent returns one cached
     * instance per component.
     */
    Activity activity();
}
