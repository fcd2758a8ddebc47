/*
 * Builds the object graph for one ConversationActivity. It takes the application component's
 * bindings as a dependency and adds the activity and chat modules, so bindings scoped to
 * PerActivity are shared only within that one activity's component.
 */
package com.torlavio.isikhnas.presentation.di.components;

import com.torlavio.isikhnas.presentation.activity.ConversationActivity;
import com.torlavio.isikhnas.presentation.di.PerActivity;
import com.torlavio.isikhnas.presentation.di.modules.ActivityModule;
import com.torlavio.isikhnas.presentation.di.modules.ChatModule;

import dagger.Component;

/**
 * A scope {@link PerActivity} component.
 * Injects {@link ConversationActivity}.
 */
@PerActivity
@Component(dependencies = ApplicationComponent.class, modules = {ActivityModule.class, ChatModule.class})
public interface ChatComponent extends ActivityComponent {
    void inject(ConversationActivity conversationActivity);
}
