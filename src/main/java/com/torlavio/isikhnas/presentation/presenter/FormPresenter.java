/*
 * Coordinates a form screen by running domain use cases and passing their results to a FormView.
 * Loading a form is a two-step chain: getFormDetail stores the id and runs the static-bulk use
 * case, and only that step's completion starts the form-detail use case, whose observer renders
 * the data. sendMessage runs the post-message use case, and the remaining getters return
 * static-field, static-data and destination-number results directly from their use cases. setView
 * must precede any method that touches the view.
 */
package com.torlavio.isikhnas.presentation.presenter;

import com.torlavio.isikhnas.base.Presenter;
import com.torlavio.isikhnas.domain.exception.DefaultErrorBundle;
import com.torlavio.isikhnas.domain.interactor.DefaultObserver;
import com.torlavio.isikhnas.domain.interactor.GetDestinationNumber;
import com.torlavio.isikhnas.domain.interactor.GetFormDetail;
import com.torlavio.isikhnas.domain.interactor.GetStaticBulk;
import com.torlavio.isikhnas.domain.interactor.GetStaticData;
import com.torlavio.isikhnas.domain.interactor.GetStaticField;
import com.torlavio.isikhnas.domain.interactor.PostMessage;
import com.torlavio.isikhnas.domain.repository.form.StaticData;
import com.torlavio.isikhnas.domain.repository.form.StaticField;
import com.torlavio.isikhnas.domain.repository.formdata.FormData;
import com.torlavio.isikhnas.presentation.subscriber.PostMessageObserver;
import com.torlavio.isikhnas.presentation.view.FormView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class FormPresenter implements Presenter {

    private final GetFormDetail getFormDataUseCase;
    private final PostMessage postMessageUseCase;
    private final GetStaticBulk getStaticBulkUseCase;
    private final GetDestinationNumber getDestinationNumberUseCase;
    private final GetStaticField getStaticFieldUseCase;
    private final GetStaticData getStaticDataUseCase;
    private FormView formView;
    /**
     * Shared between getFormDetail and GetStaticFormObserver.onComplete; it is read when the
     * static step completes, so a second getFormDetail before then makes the first chain load the
     * newer id.
     */
    private String formId;

    @Inject
    public FormPresenter(GetFormDetail getFormDataUseCase,
                         GetStaticBulk getStaticBulkUseCase,
                         GetDestinationNumber getDestinationNumberUseCase,
                         GetStaticField getStaticFieldUseCase,
                         GetStaticData getStaticDataUseCase,
                         PostMessage postMessageUseCase) {
        this.getFormDataUseCase = getFormDataUseCase;
        this.getStaticBulkUseCase = getStaticBulkUseCase;
        this.getDestinationNumberUseCase = getDestinationNumberUseCase;
        this.getStaticFieldUseCase = getStaticFieldUseCase;
        this.getStaticDataUseCase = getStaticDataUseCase;
        this.postMessageUseCase = postMessageUseCase;
    }

    public void setView(FormView formView) {
        this.formView = formView;
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void destroy() {
        this.formView = null;
        this.getFormDataUseCase.dispose();
        this.getStaticBulkUseCase.dispose();
    }

    public void getFormDetail(String id) {
        this.formView.hideRetry();
        this.formView.showLoading();
        this.formId = id;
        // The static-bulk use case gets no parameter; the form-detail request starts only from
        // this observer's onComplete, never alongside this step.
        this.getStaticBulkUseCase.execute(new GetStaticFormObserver(this.formView), null);
    }

    public StaticField getStaticFieldBySource(String name) {
        return this.getStaticFieldUseCase.getStaticFieldBySource(name);
    }

    public ArrayList<Integer> getRangeLevelStatic(String staticId) {
        return this.getStaticDataUseCase.getRangeLevelStatic(staticId);
    }

    public ArrayList<StaticData> getStaticDataByAttr(int type, int level, String tree) {
        return this.getStaticDataUseCase.getStaticDataByAttr(type, level, tree);
    }

    public ArrayList<StaticData> getStaticByType(int id) {
        return this.getStaticDataUseCase.getStaticDataByType(id);
    }

    public List<String> getDestinationNumber() {
        return this.getDestinationNumberUseCase.getDestinationNumber();
    }

    public void sendMessage(String message) {
        this.formView.hideRetry();
        this.formView.showLoading();

        // The text is the use case's only parameter, under the message key; the
        // PostMessageObserver bound to the current view handles the outcome.
        Map<String, String> param = new HashMap<>();
        param.put("message", message);

        this.postMessageUseCase.execute(new PostMessageObserver(this.formView), param);
    }

    /**
     * Handles the first step of the form load; it keeps its own reference to the view passed in,
     * so later setView or destroy calls on the presenter do not change which view it updates.
     */
    public class GetStaticFormObserver extends DefaultObserver<Boolean> {

        private FormView formView;

        public GetStaticFormObserver(FormView formView) {
            this.formView = formView;
        }

        @Override
        public void onError(Throwable e) {
            // On failure the chain stops here: the form-detail step is never started, and the view
            // switches from loading to a retry state with a message.
            this.formView.showRetry();
            this.formView.hideLoading();
            this.formView.showError(getErrorMessage(formView.context(),
                    new DefaultErrorBundle((Exception) e)));
        }

        @Override
        public void onComplete() {
            // Starts the second step with the presenter's current formId, reached through the
            // outer-instance reference.
            FormPresenter.this.getFormDataUseCase.execute(new GetFormObserver(formView), formId);
        }
    }

    public class GetFormObserver extends DefaultObserver<FormData> {

        private FormView formView;

        public GetFormObserver(FormView formView) {
            this.formView = formView;
        }

        /**
         * Rendering happens for each emitted FormData; loading is hidden only on completion or
         * error, so the indicator stays up until the stream ends.
         */
        @Override
        public void onNext(FormData formData) {
            formView.onRenderFormData(formData);
        }

        @Override
        public void onError(Throwable e) {
            this.formView.showRetry();
            this.formView.hideLoading();
            this.formView.showError(getErrorMessage(formView.context(),
                    new DefaultErrorBundle((Exception) e)));
        }

        @Override
        public void onComplete() {
            formView.hideLoading();
        }
    }
}
