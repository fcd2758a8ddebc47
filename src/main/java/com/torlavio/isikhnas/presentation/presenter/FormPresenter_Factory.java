/*
 * Builds FormPresenter for Dagger from six use-case providers. Each get call asks every provider
 * for a value and passes the six results to newInstance, which calls the presenter's constructor;
 * the static create method builds the factory itself from the same six providers. Nothing is
 * cached, so each get yields a new presenter, while use-case sharing depends on each provider's
 * scoping.
 */
package com.torlavio.isikhnas.presentation.presenter;

import com.torlavio.isikhnas.domain.interactor.GetDestinationNumber;
import com.torlavio.isikhnas.domain.interactor.GetFormDetail;
import com.torlavio.isikhnas.domain.interactor.GetStaticBulk;
import com.torlavio.isikhnas.domain.interactor.GetStaticData;
import com.torlavio.isikhnas.domain.interactor.GetStaticField;
import com.torlavio.isikhnas.domain.interactor.PostMessage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FormPresenter_Factory implements Factory<FormPresenter> {
  /**
   * One provider per constructor parameter; the fields follow constructor order, which puts the
   * post-message provider last even though FormPresenter declares its own fields in a different
   * order.
   */
  private final Provider<GetFormDetail> getFormDataUseCaseProvider;

  private final Provider<GetStaticBulk> getStaticBulkUseCaseProvider;

  private final Provider<GetDestinationNumber> getDestinationNumberUseCaseProvider;

  private final Provider<GetStaticField> getStaticFieldUseCaseProvider;

  private final Provider<GetStaticData> getStaticDataUseCaseProvider;

  private final Provider<PostMessage> postMessageUseCaseProvider;

  public FormPresenter_Factory(
      Provider<GetFormDetail> getFormDataUseCaseProvider,
      Provider<GetStaticBulk> getStaticBulkUseCaseProvider,
      Provider<GetDestinationNumber> getDestinationNumberUseCaseProvider,
      Provider<GetStaticField> getStaticFieldUseCaseProvider,
      Provider<GetStaticData> getStaticDataUseCaseProvider,
      Provider<PostMessage> postMessageUseCaseProvider) {
    this.getFormDataUseCaseProvider = getFormDataUseCaseProvider;
    this.getStaticBulkUseCaseProvider = getStaticBulkUseCaseProvider;
    this.getDestinationNumberUseCaseProvider = getDestinationNumberUseCaseProvider;
    this.getStaticFieldUseCaseProvider = getStaticFieldUseCaseProvider;
    this.getStaticDataUseCaseProvider = getStaticDataUseCaseProvider;
    this.postMessageUseCaseProvider = postMessageUseCaseProvider;
  }

  @Override
  public FormPresenter get() {
    // Providers are called in constructor-parameter order, since Java evaluates arguments left to
    // right, so any provider that builds its own dependencies is triggered in this sequence.
    return newInstance(getFormDataUseCaseProvider.get(),
                       getStaticBulkUseCaseProvider.get(),
                       getDestinationNumberUseCaseProvider.get(),
                       getStaticFieldUseCaseProvider.get(),
                       getStaticDataUseCaseProvider.get(),
                       postMessageUseCaseProvider.get());
  }

  /**
   * Takes the same six providers in the same order as the constructor and only wraps them, leaving
   * each provider unresolved until get is called.
   */
  public static FormPresenter_Factory create(
      Provider<GetFormDetail> getFormDataUseCaseProvider,
      Provider<GetStaticBulk> getStaticBulkUseCaseProvider,
      Provider<GetDestinationNumber> getDestinationNumberUseCaseProvider,
      Provider<GetStaticField> getStaticFieldUseCaseProvider,
      Provider<GetStaticData> getStaticDataUseCaseProvider,
      Provider<PostMessage> postMessageUseCaseProvider) {
    return new FormPresenter_Factory(getFormDataUseCaseProvider,
                                     getStaticBulkUseCaseProvider,
                                     getDestinationNumberUseCaseProvider,
                                     getStaticFieldUseCaseProvider,
                                     getStaticDataUseCaseProvider,
                                     postMessageUseCaseProvider);
  }

  /**
   * Lets callers that already hold the six use cases build a presenter directly; the argument
   * order must match FormPresenter's constructor, which the distinct parameter types enforce at
   * compile time.
   */
  public static FormPresenter newInstance(
      GetFormDetail getFormDataUseCase,
      GetStaticBulk getStaticBulkUseCase,
      GetDestinationNumber getDestinationNumberUseCase,
      GetStaticField getStaticFieldUseCase,
      GetStaticData getStaticDataUseCase,
      PostMessage postMessageUseCase) {
    return new FormPresenter(getFormDataUseCase,
                             getStaticBulkUseCase,
                             getDestinationNumberUseCase,
                             getStaticFieldUseCase,
                             getStaticDataUseCase,
                             postMessageUseCase);
  }
}
