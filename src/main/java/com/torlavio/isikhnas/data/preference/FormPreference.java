/*
 * Contract for caching form and location data under a code and for reading static project rows;
 * get and getLocation return Observables, while isCached, isCachedLocation and isStaticDownloaded
 * answer at once.
 */
package com.torlavio.isikhnas.data.preference;

import com.torlavio.isikhnas.data.entity.form.FormEntity;
import com.torlavio.isikhnas.data.entity.form.LocationEntity;
import com.torlavio.isikhnas.data.entity.form.StaticEntity;
import com.torlavio.isikhnas.data.entity.project.StaticProjectEntity;

import io.reactivex.Observable;

import java.util.List;

public interface FormPreference {

    Observable<FormEntity> get(String code);

    void put(FormEntity data);

    boolean isCached(String code);

    boolean isStaticDownloaded();

    List<StaticProjectEntity> getStaticIds();

    void put(List<StaticEntity> data);

    void putLocation(LocationEntity locationEntities, String code);

    Observable<LocationEntity> getLocation(String code);

    boolean isCachedLocation(String code);

}
