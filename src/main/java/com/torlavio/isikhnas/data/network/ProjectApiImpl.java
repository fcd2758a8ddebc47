/*
 * Fetches project data with a blocking GET to service/project/ inside Observable.create, so the
 * request runs only on subscription and runs again for each subscriber. The JSON reply must pass a
 * validity check before the injected ProjectJsonMapper converts it, and the result is emitted
 * once, followed by completion.
 */
package com.torlavio.isikhnas.data.network;

import com.torlavio.isikhnas.data.ApiConnection;
import com.torlavio.isikhnas.data.entity.project.ProjectEntity;
import com.torlavio.isikhnas.data.entity.project.ProjectJsonMapper;
import com.torlavio.isikhnas.data.exception.GeneralException;
import com.torlavio.isikhnas.data.exception.NetworkConnectionException;
import com.torlavio.isikhnas.util.Utility;

import io.reactivex.Observable;

public class ProjectApiImpl implements ProjectApi{

    private ProjectJsonMapper projectJsonMapper;

    public ProjectApiImpl(ProjectJsonMapper projectJsonMapper){
        this.projectJsonMapper = projectJsonMapper;
    }

    @Override
    public Observable<ProjectEntity> getProject() {
        return Observable.create(e -> {
            if (ApiConnection.isThereInternetConnection()) {
                try{
                    // No parameter map is given, because this overload of ApiConnection.create
                    // takes only the path and the method.
                    ApiConnection apiConnection = ApiConnection.create("service/project/", ApiConnection.MethodType.GET);
                    String jsonResponse = apiConnection.requestSyncCall();
                    // Errors differ by cause: offline gives NetworkConnectionException, a null
                    // body or a null mapped entity gives a plain Exception, a non-JSON body gives
                    // a GeneralException holding that body, and any thrown exception gives a
                    // GeneralException with its message.
                    if (jsonResponse == null){
                        e.onError(new Exception());
                    }else {
                        if (Utility.isJsonValid(jsonResponse)){
                            ProjectEntity entity = projectJsonMapper.transformEntity(jsonResponse);
                            if (entity != null){
                                e.onNext(entity);
                                e.onComplete();
                            } else {
                                e.onError(new Exception());
                            }
                        }else {
                            e.onError(new GeneralException(jsonResponse));
                        }
                    }
                }catch (Exception error){
                    e.onError(new GeneralException(error.getMessage()));
                }
            } else {
                e.onError(new NetworkConnectionException());
            }
        });
    }
}
