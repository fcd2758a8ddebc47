/*
 * Defines the operations shared by the disk and network form stores: remote calls return
 * Observables, and local static lookups return lists directly.
 */
package com.torlavio.isikhnas.data.repository.form;

import com.torlavio.isikhnas.data.entity.form.FormEntity;
import com.torlavio.isikhnas.data.entity.form.LocationEntity;
import com.torlavio.isikhnas.data.entity.form.StaticEntity;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public interface FormDataStore {
    Observable<FormEntity> getFormDetail(String src);
    Observable<Boolean> getStatic();
    Observable<Boolean> postMessage(Map<String, String> postData);
    /**
     * Lookups of the static table by type, by level range, or by type, level and tree prefix.
     */
    List<StaticEntity> getStaticByType(int type);
    List<StaticEntity> getRangeLevelStatic(String type);
    List<StaticEntity> getStaticDataByAttr(int type, int level, String treeCode);
    Observable<LocationEntity> getLocation(String code);

}
