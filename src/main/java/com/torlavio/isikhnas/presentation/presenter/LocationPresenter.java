/*
 * Drives a location screen: getLocation shows loading and runs the location use case with a parent
 * code, and a GetLocationObserver bound to the current view receives the results. destroy clears
 * the view and disposes the use case.
 */
package com.torlavio.isikhnas.presentation.presenter;

import com.torlavio.isikhnas.base.Presenter;
import com.torlavio.isikhnas.domain.interactor.GetLocation;
import com.torlavio.isikhnas.presentation.subscriber.GetLocationObserver;
import com.torlavio.isikhnas.presentation.view.LocationView;

import javax.inject.Inject;

public class LocationPresenter implements Presenter{
    private LocationView locationView;
    private final GetLocation getLocationUseCase;

    @Inject
    public LocationPresenter(GetLocation getLocationUseCase){
        this.getLocationUseCase = getLocationUseCase;
    }

    public void setView(LocationView locationView){
        this.locationView = locationView;
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {
        this.locationView = null;
        getLocationUseCase.dispose();
    }

    /**
     * Requires setView beforehand; a null view makes showLoading throw NullPointerException.
     */
    public void getLocation(String parentCode){
        this.locationView.showLoading();
        getLocationUseCase.execute(new GetLocationObserver(this.locationView), parentCode);
    }
}
