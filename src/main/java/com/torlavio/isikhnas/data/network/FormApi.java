/*
 * Declares the form-related remote calls as Observables: location lookup by code, static project
 * data by project id and uuid, posting a chat message, and form details by case uuid.
 */
package com.torlavio.isikhnas.data.network;

import com.torlavio.isikhnas.data.entity.chat.BaseChatEntity;
import com.torlavio.isikhnas.data.entity.form.FormEntity;
import com.torlavio.isikhnas.data.entity.form.LocationEntity;
import com.torlavio.isikhnas.data.entity.form.StaticEntity;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public interface FormApi {

    Observable<LocationEntity> getLocation(String code);

    Observable<List<StaticEntity>> getStaticData(long projectId, String uuid);

    Observable<BaseChatEntity> postChat(Map<String, String> parameter);

    Observable<FormEntity> getFormDetail(String caseUuid);
}
