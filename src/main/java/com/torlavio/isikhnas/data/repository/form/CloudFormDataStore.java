/*
 * Implements the form data store against the network API. Form details and locations are fetched
 * remotely and written into the form preference cache as they arrive. Static lists are downloaded
 * per pending static id, saved to local tables and marked as downloaded, so later calls skip those
 * ids.
 */
package com.torlavio.isikhnas.data.repository.form;

import com.torlavio.isikhnas.data.entity.form.FormEntity;
import com.torlavio.isikhnas.data.entity.form.LocationEntity;
import com.torlavio.isikhnas.data.entity.form.StaticEntity;
import com.torlavio.isikhnas.data.entity.project.StaticProjectEntity;
import com.torlavio.isikhnas.data.network.FormApi;
import com.torlavio.isikhnas.data.preference.FormPreference;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class CloudFormDataStore implements FormDataStore {
    private final FormApi api;
    private final FormPreference preference;

    CloudFormDataStore(FormApi api, FormPreference preference) {
        this.api = api;
        this.preference = preference;
    }

    @Override
    public Observable<FormEntity> getFormDetail(String src) {
        // Each emitted form is put into the preference store before it reaches the subscriber.
        return api.getFormDetail(src).doOnNext(preference::put);
    }

    @Override
    public Observable<Boolean> getStatic() {
        // One request per static id that still needs downloading, together with a map from each
        // static id to its local row id.
        List<Observable<List<StaticEntity>>> observableList = new ArrayList<>();
        HashMap<String, Long> cacheIdOnline = new HashMap<>();
        for (StaticProjectEntity entity: preference.getStaticIds())
            if (!entity.getName().equalsIgnoreCase("lokasi") && !entity.getIsDownloaded().equalsIgnoreCase("1")){
                cacheIdOnline.put(entity.getStaticId(), entity.getId());
                observableList.add(api.getStaticData(entity.getId(), entity.getStaticId()));
            }
        // mergeDelayError runs all requests and reports any error only after the rest finish. With
        // no pending ids, it completes without emitting anything.
        return Observable.mergeDelayError(observableList)
                .map(entities -> {
                    if(entities != null && entities.size() > 0){
                        // The whole batch is saved in one transaction.
                        StaticEntity.saveInTx(entities);
                        // The batch's static id is read from the first item's type, so every item
                        // in a batch must share the type of the static id it was requested with.
                        StaticProjectEntity entity = StaticProjectEntity.findById(StaticProjectEntity.class, cacheIdOnline.get(entities.get(0).getType()));
                        // Marking the entry "1" excludes it from the next download pass.
                        if (entity.getIsDownloaded().equals("0")){
                            entity.setIsDownloaded("1");
                            entity.save();
                        }
                    }
                    return true;
                });
    }

    @Override
    public Observable<Boolean> postMessage(Map<String, String> postData) {
        // Emits true only for a non-null response with at least one result.
        return api.postChat(postData).map(baseChatEntity -> baseChatEntity != null && baseChatEntity.getResults().size() > 0);
    }

    @Override
    public List<StaticEntity> getStaticByType(int type) {
        // The network store does no local lookups, so each of these returns a new empty list.
        return new ArrayList<>();
    }

    @Override
    public List<StaticEntity> getRangeLevelStatic(String type) {
        return new ArrayList<>();
    }

    @Override
    public List<StaticEntity> getStaticDataByAttr(int type, int level, String treeCode) {
        return new ArrayList<>();
    }

    @Override
    public Observable<LocationEntity> getLocation(String code) {
        // The location is cached under the requested code, not under any code inside the response.
        return api.getLocation(code).doOnNext(data -> preference.putLocation(data, code));
    }
}
