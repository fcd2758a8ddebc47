/*
 * Relays location results to a LocationView: every emitted list is handed to onRenderLocation, and
 * completion hides loading. On error, loading is hidden first, then the view shows the text
 * getErrorMessage derives from the view's context and a DefaultErrorBundle around the failure.
 */
package com.torlavio.isikhnas.presentation.subscriber;

import com.torlavio.isikhnas.domain.exception.DefaultErrorBundle;
import com.torlavio.isikhnas.domain.interactor.DefaultObserver;
import com.torlavio.isikhnas.domain.repository.formdata.Location;
import com.torlavio.isikhnas.presentation.view.LocationView;

import java.util.List;

public class GetLocationObserver extends DefaultObserver<List<Location>> {

    private LocationView locationView;

    public GetLocationObserver(LocationView locationView) {
        this.locationView = locationView;
    }

    @Override
    public void onComplete() {
        locationView.hideLoading();
    }

    @Override
    public void onError(Throwable e) {
        locationView.hideLoading();
        locationView.showError(getErrorMessage(locationView.context(), new DefaultErrorBundle((Exception) e)));
    }

    @Override
    public void onNext(List<Location> locationList) {
        locationView.onRenderLocation(locationList);
    }
}
