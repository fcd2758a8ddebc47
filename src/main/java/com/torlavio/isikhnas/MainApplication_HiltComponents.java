/*
 * Defines the Dagger component tree Hilt uses at runtime. SingletonC is the root;
 * ActivityRetainedC and ServiceC hang off it, ActivityRetainedC parents ActivityC and ViewModelC,
 * ActivityC parents FragmentC and ViewC, and FragmentC parents ViewWithFragmentC. A parent reaches
 * each child only through a builder module installed on the parent that names the child in
 * `subcomponents` and binds the child's Builder to Hilt's matching builder interface. Hilt's
 * component managers ask for that interface to create a child. Each ViewModel contributes a key to
 * ActivityRetainedC and a binding to ViewModelC, and the two must agree.
 */
package com.torlavio.isikhnas;

import com.torlavio.isikhnas.ui.error.ErrorDialogFragment_GeneratedInjector;
import com.torlavio.isikhnas.ui.error.ErrorViewModel_HiltModules;
import com.torlavio.isikhnas.ui.home.HomeFragment_GeneratedInjector;
import com.torlavio.isikhnas.ui.home.HomeViewModel_HiltModules;
import com.torlavio.isikhnas.ui.login.LoginFragment_GeneratedInjector;
import com.torlavio.isikhnas.ui.login.LoginViewModel_HiltModules;
import com.torlavio.isikhnas.ui.pin.PinFragment_GeneratedInjector;
import com.torlavio.isikhnas.ui.pin.PinViewModel_HiltModules;
import com.torlavio.isikhnas.ui.report.create.CreateReportFragment_GeneratedInjector;
import com.torlavio.isikhnas.ui.report.create.CreateReportViewModel_HiltModules;
import com.torlavio.isikhnas.ui.report.history.ConversationFragment_GeneratedInjector;
import com.torlavio.isikhnas.ui.report.history.ConversationViewModel_HiltModules;
import com.torlavio.isikhnas.ui.report.location.LocationDialogFragment_GeneratedInjector;
import com.torlavio.isikhnas.ui.report.location.LocationViewModel_HiltModules;
import com.torlavio.isikhnas.ui.report.staticdata.StaticDialogFragment_GeneratedInjector;
import com.torlavio.isikhnas.ui.report.staticdata.StaticViewModel_HiltModules;
import com.torlavio.isikhnas.ui.setting.SettingsFragment_GeneratedInjector;
import com.torlavio.isikhnas.util.di.AppModule;
import com.torlavio.isikhnas.util.di.DatabaseModule;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

/**
 * Holds no state; it only groups the component and module types below.
 */
public final class MainApplication_HiltComponents {
  /**
   * Private so the holder class is never instantiated.
   */
  private MainApplication_HiltComponents() {
  }

  /**
   * Leaf component for views whose context is a fragment; FragmentC creates it through
   * ViewWithFragmentCBuilderModule.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * Extending Hilt's builder interface lets ViewWithFragmentCBuilderModule bind this Dagger
     * builder to the type Hilt asks for.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Created per fragment from ActivityC, so fragment bindings can also see activity, retained and
   * singleton bindings. Each listed fragment injector adds one members-injection method that this
   * component must satisfy.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements ErrorDialogFragment_GeneratedInjector,
      HomeFragment_GeneratedInjector,
      LoginFragment_GeneratedInjector,
      PinFragment_GeneratedInjector,
      CreateReportFragment_GeneratedInjector,
      ConversationFragment_GeneratedInjector,
      LocationDialogFragment_GeneratedInjector,
      StaticDialogFragment_GeneratedInjector,
      SettingsFragment_GeneratedInjector,
      FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    /**
     * Bound by FragmentCBuilderModule, which ActivityC installs.
     */
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Component for views attached directly to an activity; ActivityC creates it through
   * ViewCBuilderModule.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent,
      GeneratedComponent {
    /**
     * Bound by ViewCBuilderModule so the view component manager can build this child from the
     * activity.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Built for each ViewModel that Hilt creates, as a child of ActivityRetainedC. Each BindsModule
   * adds one ViewModel into the string-keyed map the Hilt factory reads. DatabaseModule is
   * installed here rather than in SingletonC, so its bindings resolve inside each ViewModel
   * component, while AppModule sits at the root.
   */
  @Subcomponent(
      modules = {
        ConversationViewModel_HiltModules.BindsModule.class,
        CreateReportViewModel_HiltModules.BindsModule.class,
        DatabaseModule.class,
        ErrorViewModel_HiltModules.BindsModule.class,
        HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
        HomeViewModel_HiltModules.BindsModule.class,
        LocationViewModel_HiltModules.BindsModule.class,
        LoginViewModel_HiltModules.BindsModule.class,
        MainViewModel_HiltModules.BindsModule.class,
        PinViewModel_HiltModules.BindsModule.class,
        StaticViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    // Bound by ViewModelCBuilderModule, which ActivityRetainedC installs, so the Hilt ViewModel
    // factory can open a fresh component per ViewModel.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Per-activity component and the parent of FragmentC and ViewC through their builder modules.
   * The default-factory entry points let an activity swap in the Hilt ViewModel factory.
   */
  @Subcomponent(
      modules = {
        HiltWrapper_ActivityModule.class,
        HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
        FragmentCBuilderModule.class,
        ViewCBuilderModule.class
      }
  )
  public abstract static class ActivityC implements MainActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    // Bound by ActivityCBuilderModule inside ActivityRetainedC, so an activity component always
    // hangs under a retained one.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  @Subcomponent(
      modules = {
        ConversationViewModel_HiltModules.KeyModule.class,
        CreateReportViewModel_HiltModules.KeyModule.class,
        ErrorViewModel_HiltModules.KeyModule.class,
        HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
        HomeViewModel_HiltModules.KeyModule.class,
        LocationViewModel_HiltModules.KeyModule.class,
        LoginViewModel_HiltModules.KeyModule.class,
        ActivityCBuilderModule.class,
        ViewModelCBuilderModule.class,
        MainViewModel_HiltModules.KeyModule.class,
        PinViewModel_HiltModules.KeyModule.class,
        StaticViewModel_HiltModules.KeyModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // Bound by ActivityRetainedCBuilderModule, which SingletonC installs.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Per-service component created directly from SingletonC.
   */
  @Subcomponent
  public abstract static class ServiceC implements ServiceComponent,
      GeneratedComponent {
    /**
     * Bound by ServiceCBuilderModule so the service component manager can create this child.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  @Component(
      modules = {
        AppModule.class,
        ApplicationContextModule.class,
        HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
        ActivityRetainedCBuilderModule.class,
        ServiceCBuilderModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements MainApplication_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  /**
   * Installed on FragmentC; declaring the subcomponent here is what makes FragmentC the parent of
   * ViewWithFragmentC.
   */
  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    /**
     * Exposes the Dagger builder under Hilt's interface type so callers need not know the concrete
     * component.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Installed on ActivityC, tying fragment components to their host activity component.
   */
  @dagger.Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    /**
     * Lets the fragment component manager request a FragmentComponentBuilder and get FragmentC's
     * builder.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed on ActivityC alongside FragmentCBuilderModule.
   */
  @dagger.Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    /**
     * Maps Hilt's view builder type onto ViewC's builder.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed on ActivityRetainedC, so ViewModel components see retained-scope bindings.
   */
  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    /**
     * Lets the Hilt ViewModel factory request a ViewModelComponentBuilder and receive ViewModelC's
     * builder.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed on ActivityRetainedC, making each activity component a child of the retained one.
   */
  @dagger.Module(
      subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    /**
     * Maps Hilt's activity builder type onto ActivityC's builder.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Installed on SingletonC, the only path from the root to retained components.
   */
  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    /**
     * Lets the retained component manager build ActivityRetainedC from the root.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed on SingletonC alongside ActivityRetainedCBuilderModule.
   */
  @dagger.Module(
      subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    /**
     * Maps Hilt's service builder type onto ServiceC's builder.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }
}
