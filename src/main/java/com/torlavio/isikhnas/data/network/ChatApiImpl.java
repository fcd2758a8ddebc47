/*
 * Fetches chat history over the network and maps the JSON reply into a BaseChatEntity through the
 * injected ChatJsonMapper. The blocking request runs inside Observable.create, so nothing is sent
 * until subscription, and each subscription sends a new request on whatever scheduler the caller
 * subscribes on.
 */
package com.torlavio.isikhnas.data.network;

import com.torlavio.isikhnas.data.ApiConnection;
import com.torlavio.isikhnas.data.entity.chat.BaseChatEntity;
import com.torlavio.isikhnas.data.entity.chat.ChatJsonMapper;
import com.torlavio.isikhnas.data.exception.GeneralException;
import com.torlavio.isikhnas.data.exception.NetworkConnectionException;
import com.torlavio.isikhnas.util.Utility;

import io.reactivex.Observable;

import java.util.Map;

public class ChatApiImpl implements ChatApi {

    private ChatJsonMapper jsonMapper;

    public ChatApiImpl(ChatJsonMapper jsonMapper){
        this.jsonMapper = jsonMapper;
    }

    @Override
    public Observable<BaseChatEntity> getChat(Map<String, String> parameter) {
        // Failures become distinct errors: no connectivity gives NetworkConnectionException, a
        // null body gives a plain Exception, a non-JSON body gives a GeneralException carrying
        // that body, and any thrown exception gives a GeneralException with its message.
        return Observable.create(e -> {
            if (ApiConnection.isThereInternetConnection()) {
                try{
                    // The parameter map is sent with a GET to chat/history.
                    ApiConnection apiConnection = ApiConnection.create("chat/history", ApiConnection.MethodType.GET, parameter);
                    String jsonResponse = apiConnection.requestSyncCall();
                    if (jsonResponse == null){
                        e.onError(new Exception());
                    }else {
                        if (Utility.isJsonValid(jsonResponse)){
                            BaseChatEntity entity = jsonMapper.transformEntity(jsonResponse);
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
