/*
 * Stores forms and locations in Preference under a fixed prefix joined with a code, and keeps
 * static project and static data rows in Sugar ORM tables. Reads wrap Preference.getObj in an
 * Observable that emits the stored object or fails. isCached and isCachedLocation repeat the same
 * lookup to return a boolean. Forms are written under their own id, so get finds a form only when
 * the code passed equals that id as text.
 */
package com.torlavio.isikhnas.data.preference;

import com.torlavio.isikhnas.data.entity.form.FormEntity;
import com.torlavio.isikhnas.data.entity.form.LocationEntity;
import com.torlavio.isikhnas.data.entity.form.StaticEntity;
import com.torlavio.isikhnas.data.entity.project.StaticProjectEntity;
import com.orm.SugarRecord;

import io.reactivex.Observable;

import java.util.List;

import javax.inject.Inject;

public class FormPreferenceImpl implements FormPreference {

    private final Preference preference;
    /**
     * Key prefix for forms; a form with id 7 is stored under "form_data7".
     */
    public static String form = "form_data";
    public static String location = "location_data";

    @Inject
    FormPreferenceImpl(Preference preference) {
        this.preference = preference;
    }

    @Override
    public Observable<FormEntity> get(String code) {
        // The lookup runs when a subscriber subscribes, not when get is called, and it runs again
        // for each subscription.
        return Observable.create(emitter -> {
            FormEntity entity = preference.getObj(form + code, FormEntity.class);
            if (entity != null) {
                emitter.onNext(entity);
                emitter.onComplete();
            } else {
                // An absent entry ends the stream with NoClassDefFoundError instead of an empty
                // completion, so subscribers must handle the error to detect a miss.
                emitter.onError(new NoClassDefFoundError());
            }
        });
    }

    @Override
    public void put(FormEntity data) {
        // A null form is ignored, leaving any earlier value for that id in place.
        if (data != null) {
            preference.putObj(form + data.getId(), data);
        }
    }

    @Override
    public boolean isCached(String code) {
        return preference.getObj(form + code, FormEntity.class) != null;
    }

    /**
     * Every row not named "lokasi" must be "1"; rows named "lokasi" are never compared.
     * Example: rows "1","1","1" give true; one "0" among them gives false. A project without
     * static rows has nothing to download.
     */
    @Override
    public boolean isStaticDownloaded() {
        List<StaticProjectEntity> statProjectList = StaticProjectEntity.listAll(StaticProjectEntity.class);
        if (statProjectList.isEmpty()) return true;
        // The first row is tested on its own before the loop. A non-lokasi first row holding "0"
        // returns at once, while any other value than "1" is caught only in the loop; a first row
        // "2" passes here and fails there.
        StaticProjectEntity staticPro = statProjectList.get(0);
        String status = staticPro.getIsDownloaded();
        if (!staticPro.getName().equalsIgnoreCase("lokasi") && status.equals("0")) {
            return false;
        } else {
            for (StaticProjectEntity entity : statProjectList) {
                if(!entity.getName().equalsIgnoreCase("lokasi") && !entity.getIsDownloaded().equals("1")) {
                    return false;
                }
            }
            return true;
        }
    }

    @Override
    public List<StaticProjectEntity> getStaticIds() {
        return StaticProjectEntity.listAll(StaticProjectEntity.class);
    }

    @Override
    public void put(List<StaticEntity> data) {
        // Saves every element in one Sugar transaction, so the list is written as a batch.
        SugarRecord.saveInTx(data);
    }

    @Override
    public void putLocation(LocationEntity data, String code) {
        // Unlike put for forms, the key comes from the code argument, so the caller chooses the
        // code the location is later read by.
        if (data != null) {
            preference.putObj(location + code, data);
        }
    }

    @Override
    public Observable<LocationEntity> getLocation(String code) {
        return Observable.create(emitter -> {
            LocationEntity entity = preference.getObj(location + code, LocationEntity.class);
            if (entity != null) {
                emitter.onNext(entity);
                emitter.onComplete();
            } else {
                emitter.onError(new NoClassDefFoundError());
            }
        });
    }

    @Override
    public boolean isCachedLocation(String code) {
        return preference.getObj(location + code, LocationEntity.class) != null;
    }

}
