/*
 * Keeps the activity given at construction and hands that same instance out as the Activity
 * binding to any component that includes this module.
 */
package com.torlavio.isikhnas.presentation.di.modules;

import android.app.Activity;

import com.torlavio.isikhnas.presentation.di.PerActivity;

import dagger.Provides;

/**
 * Provides the activity a component injects.
 */
@dagger.Module
public class ActivityModule {
    private final Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }

    @Provides
    @PerActivity
    Activity activity() {
        return this.activity;
    }
}
