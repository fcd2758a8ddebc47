/*
 * Wraps four blocking HTTP calls for forms in Observables and maps their replies through the
 * injected FormJsonMapper, except the chat post, which uses a fresh ChatJsonMapper. Each call runs
 * only on subscription and checks connectivity first, emitting NetworkConnectionException when
 * offline. getStaticData first reads a download flag from the locally stored StaticProjectEntity
 * and contacts the server only when that flag is "0". The static endpoint goes through
 * ApiStaticConnection and yields an InputStream that is handed straight to the mapper, while the
 * other endpoints yield a JSON string.
 */
package com.torlavio.isikhnas.data.network;

import com.torlavio.isikhnas.data.ApiConnection;
import com.torlavio.isikhnas.data.ApiStaticConnection;
import com.torlavio.isikhnas.data.entity.chat.BaseChatEntity;
import com.torlavio.isikhnas.data.entity.chat.ChatJsonMapper;
import com.torlavio.isikhnas.data.entity.form.FormEntity;
import com.torlavio.isikhnas.data.entity.form.FormJsonMapper;
import com.torlavio.isikhnas.data.entity.form.LocationEntity;
import com.torlavio.isikhnas.data.entity.form.StaticEntity;
import com.torlavio.isikhnas.data.entity.project.StaticProjectEntity;
import com.torlavio.isikhnas.data.exception.GeneralException;
import com.torlavio.isikhnas.data.exception.NetworkConnectionException;
import com.torlavio.isikhnas.util.Utility;

import io.reactivex.Observable;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class FormApiImpl implements FormApi {

    private FormJsonMapper jsonMapper;

    public FormApiImpl(FormJsonMapper jsonMapper){
        this.jsonMapper = jsonMapper;
    }

    @Override
    public Observable<FormEntity> getFormDetail(String caseUuid) {
        // Errors are mapped this way: a null body gives a plain Exception, a non-JSON body gives a
        // GeneralException holding the body, a null mapped entity gives a plain Exception, and any
        // thrown exception gives a GeneralException with its message.
        return Observable.create(e -> {
            if (ApiConnection.isThereInternetConnection()) {
                try{
                    // The case uuid is passed alongside the service/formdetails/ path for this
                    // GET.
                    ApiConnection apiConnection = ApiConnection.create("service/formdetails/", ApiConnection.MethodType.GET, caseUuid);
                    String jsonResponse = apiConnection.requestSyncCall();
                    if (jsonResponse == null){
                        e.onError(new Exception());
                    }else {
                        if (Utility.isJsonValid(jsonResponse)){
                            FormEntity entity = jsonMapper.transformEntity(jsonResponse);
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

    @Override
    public Observable<List<StaticEntity>> getStaticData(long projectId, String uuid) {
        return Observable.create(e -> {
            // The project row is loaded by id through the entity's static findById, so projectId
            // must name a stored StaticProjectEntity before the flag below can be read.
            StaticProjectEntity projectEntity = StaticProjectEntity.findById(StaticProjectEntity.class, projectId);
            // Static data is only fetched while it has not been downloaded yet
            if (projectEntity.getIsDownloaded().equals("0")){
                if (ApiConnection.isThereInternetConnection()) {
                    try{
                        ApiStaticConnection apiStaticConnection = ApiStaticConnection.create("service/static/", uuid);
                        // requestSyncCall blocks until the static payload's stream is available,
                        // and a null stream is reported as a plain Exception.
                        InputStream inputStream = apiStaticConnection.requestSyncCall();
                        if (inputStream != null){
                            // The mapper receives the uuid together with the raw stream and reads
                            // the stream itself, so no string copy of the body is built in this
                            // method.
                            List<StaticEntity> entity = jsonMapper.transformStaticEntity(uuid, inputStream);
                            if (entity != null){
                                e.onNext(entity);
                                e.onComplete();
                            }
                        } else {
                            e.onError(new Exception());
                        }
                    }catch (Exception error){
                        e.onError(new GeneralException(error.getMessage()));
                    }
                } else {
                    e.onError(new NetworkConnectionException());
                }
            } else {
                // When the flag is anything other than "0", the stream completes with no items, so
                // subscribers must treat an empty completion as meaning the data is already
                // downloaded.
                e.onComplete();
            }
        });
    }

    @Override
    public Observable<BaseChatEntity> postChat(Map<String, String> parameter) {
        return Observable.create(e -> {
            if (ApiConnection.isThereInternetConnection()) {
                try{
                    // The parameter map is sent with a POST to chat/. The reply is a chat entity,
                    // so it goes to a new ChatJsonMapper instead of the injected FormJsonMapper.
                    ApiConnection apiConnection = ApiConnection.create("chat/", ApiConnection.MethodType.POST, parameter);
                    String jsonResponse = apiConnection.requestSyncCall();
                    if (jsonResponse != null){
                        BaseChatEntity entity = new ChatJsonMapper().transformEntity(jsonResponse);
                        if (entity != null){
                            e.onNext(entity);
                            e.onComplete();
                        } else {
                            e.onError(new Exception());
                        }
                    } else {
                        e.onError(new Exception());
                    }
                }catch (Exception error){
                    e.onError(new GeneralException(error.getMessage()));
                }
            } else {
                e.onError(new NetworkConnectionException());
            }
        });
    }

    @Override
    public Observable<LocationEntity> getLocation(String code) {
        return Observable.create(e -> {
            if (ApiConnection.isThereInternetConnection()) {
                try{
                    // The location code is sent with a GET to reference/location/, and a valid
                    // reply is mapped by transformLocationEntity.
                    ApiConnection apiConnection = ApiConnection.create("reference/location/", ApiConnection.MethodType.GET, code);
                    String jsonResponse = apiConnection.requestSyncCall();
                    if (jsonResponse == null){
                        e.onError(new Exception());
                    }else {
                        if (Utility.isJsonValid(jsonResponse)){
                            LocationEntity entity = jsonMapper.transformLocationEntity(jsonResponse);
                            if (entity != null){
                                e.onNext(entity);
                                e.onComplete();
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
