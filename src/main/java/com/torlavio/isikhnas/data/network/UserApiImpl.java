/*
 * Performs login and profile lookups as blocking HTTP calls wrapped in Observables, mapping the
 * JSON replies through the injected UserJsonMapper. Login posts the parameter map and returns a
 * domain User built from both the map and the reply, while the profile call sends a GET to whoami/
 * and returns a UserEntity. Both calls check connectivity before requesting and run only when
 * subscribed.
 */
package com.torlavio.isikhnas.data.network;

import com.torlavio.isikhnas.data.ApiConnection;
import com.torlavio.isikhnas.data.entity.user.UserEntity;
import com.torlavio.isikhnas.data.entity.user.UserJsonMapper;
import com.torlavio.isikhnas.data.exception.GeneralException;
import com.torlavio.isikhnas.data.exception.NetworkConnectionException;
import com.torlavio.isikhnas.data.exception.WrongInputException;
import com.torlavio.isikhnas.domain.repository.user.User;
import com.torlavio.isikhnas.util.Utility;

import io.reactivex.Observable;

import java.util.Map;

public class UserApiImpl implements UserApi {

    private UserJsonMapper userJsonMapper;

    public UserApiImpl(UserJsonMapper userJsonMapper){
        this.userJsonMapper = userJsonMapper;
    }

    @Override
    public Observable<User> login(Map<String, String> parameter) {
        return Observable.create(e -> {
            if (ApiConnection.isThereInternetConnection()) {
                try{
                    // Of the create calls in these files, only this one passes a fourth argument,
                    // false.
                    ApiConnection apiConnection = ApiConnection.create("login", ApiConnection.MethodType.POST, parameter, false);
                    String jsonResponse = apiConnection.requestSyncCall();
                    if (jsonResponse == null){
                        e.onError(new Exception());
                    }else {
                        if (Utility.isJsonValid(jsonResponse)){
                            // Both the sent parameters and the reply go to the mapper to build the
                            // User.
                            User entity = userJsonMapper.transformEntity(parameter, jsonResponse);
                            // A reply that parses but yields no User, or a User without a token,
                            // is reported as WrongInputException, so a rejected login is told
                            // apart from network or format failures.
                            if (entity != null && entity.getToken() != null){
                                e.onNext(entity);
                                e.onComplete();
                            }else{
                                e.onError(new WrongInputException());
                            }
                        }else {
                            e.onError(new GeneralException(jsonResponse));
                        }
                    }
                }catch (Exception error){
                    // Any exception thrown while connecting or mapping is rewrapped as a
                    // GeneralException that carries only its message.
                    e.onError(new GeneralException(error.getMessage()));
                }
            } else {
                e.onError(new NetworkConnectionException());
            }
        });
    }

    @Override
    public Observable<UserEntity> getProfile() {
        return Observable.create(e -> {
            if (ApiConnection.isThereInternetConnection()) {
                try{
                    ApiConnection apiConnection = ApiConnection.create("whoami/", ApiConnection.MethodType.GET);
                    String jsonResponse = apiConnection.requestSyncCall();
                    if (jsonResponse == null){
                        e.onError(new Exception());
                    }else {
                        if (Utility.isJsonValid(jsonResponse)){
                            UserEntity entity = userJsonMapper.transformUserEntity(jsonResponse);
                            if (entity != null){
                                e.onNext(entity);
                                e.onComplete();
                            }else{
                                // For the profile, a null mapped entity gives a plain Exception
                                // rather than WrongInputException, since no user input is involved
                                // in this call.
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
