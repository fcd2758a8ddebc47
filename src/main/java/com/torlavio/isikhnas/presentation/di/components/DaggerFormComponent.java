/*
 * Builds the object graph for the form and location screens. A builder collects the activity
 * module, the optional form and project modules, and the application component. Each inject call
 * walks a chain of private factory methods: Preference objects, then preference wrappers,
 * data-store factories, repositories and use cases, and finally a presenter, creating every link
 * anew. The only state kept across calls is the module and application-component references and a
 * memoized activity provider. The context and thread executors are pulled from the application
 * component each time they are needed.
 */
package com.torlavio.isikhnas.presentation.di.components;

import android.app.Activity;

import com.torlavio.isikhnas.data.entity.project.ProjectDataMapper;
import com.torlavio.isikhnas.data.preference.FormPreference;
import com.torlavio.isikhnas.data.preference.FormPreferenceImpl;
import com.torlavio.isikhnas.data.preference.FormPreferenceImpl_Factory;
import com.torlavio.isikhnas.data.preference.Preference;
import com.torlavio.isikhnas.data.preference.ProjectPreference;
import com.torlavio.isikhnas.data.preference.ProjectPreferenceImpl;
import com.torlavio.isikhnas.data.preference.ProjectPreferenceImpl_Factory;
import com.torlavio.isikhnas.data.repository.FormDataRepository;
import com.torlavio.isikhnas.data.repository.FormDataRepository_Factory;
import com.torlavio.isikhnas.data.repository.ProjectDataRepository;
import com.torlavio.isikhnas.data.repository.ProjectDataRepository_Factory;
import com.torlavio.isikhnas.data.repository.form.FormDataStoreFactory;
import com.torlavio.isikhnas.data.repository.form.FormDataStoreFactory_Factory;
import com.torlavio.isikhnas.data.repository.project.ProjectDataStoreFactory;
import com.torlavio.isikhnas.data.repository.project.ProjectDataStoreFactory_Factory;
import com.torlavio.isikhnas.domain.interactor.GetDestinationNumber;
import com.torlavio.isikhnas.domain.interactor.GetDestinationNumber_Factory;
import com.torlavio.isikhnas.domain.interactor.GetFormDetail;
import com.torlavio.isikhnas.domain.interactor.GetFormDetail_Factory;
import com.torlavio.isikhnas.domain.interactor.GetLocation;
import com.torlavio.isikhnas.domain.interactor.GetLocation_Factory;
import com.torlavio.isikhnas.domain.interactor.GetStaticBulk;
import com.torlavio.isikhnas.domain.interactor.GetStaticBulk_Factory;
import com.torlavio.isikhnas.domain.interactor.GetStaticData;
import com.torlavio.isikhnas.domain.interactor.GetStaticData_Factory;
import com.torlavio.isikhnas.domain.interactor.GetStaticField;
import com.torlavio.isikhnas.domain.interactor.GetStaticField_Factory;
import com.torlavio.isikhnas.domain.interactor.PostMessage;
import com.torlavio.isikhnas.domain.interactor.PostMessage_Factory;
import com.torlavio.isikhnas.domain.repository.form.ProjectRepository;
import com.torlavio.isikhnas.domain.repository.formdata.FormRepository;
import com.torlavio.isikhnas.presentation.activity.FormActivity;
import com.torlavio.isikhnas.presentation.activity.FormActivity_MembersInjector;
import com.torlavio.isikhnas.presentation.activity.LocationActivity;
import com.torlavio.isikhnas.presentation.activity.LocationActivity_MembersInjector;
import com.torlavio.isikhnas.presentation.di.modules.ActivityModule;
import com.torlavio.isikhnas.presentation.di.modules.ActivityModule_ActivityFactory;
import com.torlavio.isikhnas.presentation.di.modules.ChatModule;
import com.torlavio.isikhnas.presentation.di.modules.FormModule;
import com.torlavio.isikhnas.presentation.di.modules.FormModule_ProvideFormPreferenceFactory;
import com.torlavio.isikhnas.presentation.di.modules.FormModule_ProvideFormRepositoryFactory;
import com.torlavio.isikhnas.presentation.di.modules.ProjectModule;
import com.torlavio.isikhnas.presentation.di.modules.ProjectModule_ProvideProjectPreferenceFactory;
import com.torlavio.isikhnas.presentation.di.modules.ProjectModule_ProvideProjectRepositoryFactory;
import com.torlavio.isikhnas.presentation.presenter.FormPresenter;
import com.torlavio.isikhnas.presentation.presenter.LocationPresenter;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerFormComponent implements FormComponent {
  private final DaggerFormComponent formComponent = this;

  /**
   * Set in initialize rather than in the constructor's assignment block, and wrapped in
   * DoubleCheck so the module's activity factory runs at most once and later calls reuse that
   * Activity.
   */
  private Provider<Activity> activityProvider;

  /**
   * The modules and the application component are stored because the factory methods below read
   * them on every call, not just at construction.
   */
  private final FormModule formModule;

  private final ApplicationComponent applicationComponent;

  private final ProjectModule projectModule;

  private DaggerFormComponent(ActivityModule activityModuleParam, FormModule formModuleParam,
      ProjectModule projectModuleParam, ApplicationComponent applicationComponentParam) {

    this.formModule = formModuleParam;
    this.applicationComponent = applicationComponentParam;
    this.projectModule = projectModuleParam;
    // Runs after the three fields are assigned; it only builds the activity provider from the
    // activity module parameter.
    initialize(activityModuleParam, formModuleParam, projectModuleParam, applicationComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Not cached: every call wraps applicationComponent.context() in a new Preference, and
   * checkNotNullFromComponent throws NullPointerException if the application component hands back
   * null.
   */
  private Preference preference() {
    return new Preference(Preconditions.checkNotNullFromComponent(applicationComponent.context()));
  }

  private FormPreferenceImpl formPreferenceImpl() {
    return FormPreferenceImpl_Factory.newInstance(preference());
  }

  private FormPreference formPreference() {
    // Passes the concrete implementation through FormModule's provider method, so the module
    // decides which FormPreference the data-store factory receives.
    return FormModule_ProvideFormPreferenceFactory.provideFormPreference(formModule,
        formPreferenceImpl());
  }

  private FormDataStoreFactory formDataStoreFactory() {
    return FormDataStoreFactory_Factory.newInstance(formPreference());
  }

  private FormDataRepository formDataRepository() {
    return FormDataRepository_Factory.newInstance(formDataStoreFactory());
  }

  /**
   * Top of the form chain, where formDataRepository builds a store factory, that factory builds a
   * FormPreference, and the FormPreference builds a Preference. Every call therefore yields a
   * separate repository with its own preference objects.
   */
  private FormRepository formRepository() {
    return FormModule_ProvideFormRepositoryFactory.provideFormRepository(formModule,
        formDataRepository());
  }

  /**
   * Use cases that run off the caller's thread get the application component's ThreadExecutor and
   * PostExecutionThread, and both are null-checked on each call.
   */
  private GetFormDetail getFormDetail() {
    return GetFormDetail_Factory.newInstance(formRepository(),
        Preconditions.checkNotNullFromComponent(applicationComponent.threadExecutor()),
        Preconditions.checkNotNullFromComponent(applicationComponent.postExecutionThread()));
  }

  private GetStaticBulk getStaticBulk() {
    return GetStaticBulk_Factory.newInstance(formRepository(),
        Preconditions.checkNotNullFromComponent(applicationComponent.threadExecutor()),
        Preconditions.checkNotNullFromComponent(applicationComponent.postExecutionThread()));
  }

  /**
   * Called twice per project chain, once inside projectPreferenceImpl and once by
   * projectDataRepository, so the preference layer and the repository hold different mapper
   * instances.
   */
  private ProjectDataMapper projectDataMapper() {
    return new ProjectDataMapper(preference());
  }

  private ProjectPreferenceImpl projectPreferenceImpl() {
    return ProjectPreferenceImpl_Factory.newInstance(preference(), projectDataMapper());
  }

  private ProjectPreference projectPreference() {
    return ProjectModule_ProvideProjectPreferenceFactory.provideProjectPreference(projectModule,
        projectPreferenceImpl());
  }

  private ProjectDataStoreFactory projectDataStoreFactory() {
    return ProjectDataStoreFactory_Factory.newInstance(projectPreference());
  }

  private ProjectDataRepository projectDataRepository() {
    return ProjectDataRepository_Factory.newInstance(projectDataStoreFactory(), projectDataMapper());
  }

  private ProjectRepository projectRepository() {
    return ProjectModule_ProvideProjectRepositoryFactory.provideProjectRepository(projectModule,
        projectDataRepository());
  }

  /**
   * GetDestinationNumber, GetStaticField and GetStaticData take only a repository, with no
   * executor or post-execution thread, unlike the other use cases here.
   */
  private GetDestinationNumber getDestinationNumber() {
    return GetDestinationNumber_Factory.newInstance(projectRepository());
  }

  private GetStaticField getStaticField() {
    return GetStaticField_Factory.newInstance(projectRepository());
  }

  private GetStaticData getStaticData() {
    return GetStaticData_Factory.newInstance(formRepository());
  }

  private PostMessage postMessage() {
    return PostMessage_Factory.newInstance(formRepository(),
        Preconditions.checkNotNullFromComponent(applicationComponent.threadExecutor()),
        Preconditions.checkNotNullFromComponent(applicationComponent.postExecutionThread()));
  }

  /**
   * Six use cases are built in argument order on each call. For one FormPresenter this makes four
   * form repositories (detail, bulk, static data, message) and two project repositories
   * (destination number, static field). A form chain makes one Preference and a project chain
   * makes three (its preference impl, that impl's mapper, the repository's mapper), so 4 + 6 = 10
   * Preference objects.
   */
  private FormPresenter formPresenter() {
    return new FormPresenter(getFormDetail(), getStaticBulk(), getDestinationNumber(), getStaticField(), getStaticData(), postMessage());
  }

  private GetLocation getLocation() {
    return GetLocation_Factory.newInstance(formRepository(),
        Preconditions.checkNotNullFromComponent(applicationComponent.threadExecutor()),
        Preconditions.checkNotNullFromComponent(applicationComponent.postExecutionThread()));
  }

  /**
   * LocationPresenter needs only GetLocation, which sits on its own form repository chain.
   */
  private LocationPresenter locationPresenter() {
    return new LocationPresenter(getLocation());
  }

  private void initialize(final ActivityModule activityModuleParam, final FormModule formModuleParam,
      final ProjectModule projectModuleParam, final ApplicationComponent applicationComponentParam) {
    this.activityProvider = DoubleCheck.provider(ActivityModule_ActivityFactory.create(activityModuleParam));
  }

  @Override
  public Activity activity() {
    // Returns the same Activity for the lifetime of this component because the provider is
    // memoized.
    return activityProvider.get();
  }

  @Override
  public void inject(FormActivity formActivity) {
    injectFormActivity(formActivity);
  }

  @Override
  public void inject(LocationActivity locationActivity) {
    injectLocationActivity(locationActivity);
  }

  private FormActivity injectFormActivity(FormActivity instance) {
    // A new presenter, and with it a new repository graph, is built and set on every inject call,
    // so injecting the same activity twice gives it a second presenter.
    FormActivity_MembersInjector.injectPresenter(instance, formPresenter());
    return instance;
  }

  private LocationActivity injectLocationActivity(LocationActivity instance) {
    LocationActivity_MembersInjector.injectPresenter(instance, locationPresenter());
    return instance;
  }

  /**
   * Collects construction inputs; each setter rejects null immediately through checkNotNull, so a
   * bad value surfaces at the call site rather than at build.
   */
  public static final class Builder {
    private ActivityModule activityModule;

    private FormModule formModule;

    private ProjectModule projectModule;

    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    public Builder activityModule(ActivityModule activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder formModule(FormModule formModule) {
      this.formModule = Preconditions.checkNotNull(formModule);
      return this;
    }

    public Builder projectModule(ProjectModule projectModule) {
      this.projectModule = Preconditions.checkNotNull(projectModule);
      return this;
    }

    /**
     * Checks the ChatModule for null and then drops it, since no binding in this component reads
     * from it.
     */
    @Deprecated
    public Builder chatModule(ChatModule chatModule) {
      Preconditions.checkNotNull(chatModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }

    /**
     * The activity module and application component are required, and checkBuilderRequirement
     * throws IllegalStateException if either setter was never called.
     */
    public FormComponent build() {
      Preconditions.checkBuilderRequirement(activityModule, ActivityModule.class);
      // The form and project modules are optional; a default instance is made when the caller did
      // not supply one.
      if (formModule == null) {
        this.formModule = new FormModule();
      }
      if (projectModule == null) {
        this.projectModule = new ProjectModule();
      }
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      return new DaggerFormComponent(activityModule, formModule, projectModule, applicationComponent);
    }
  }
}
