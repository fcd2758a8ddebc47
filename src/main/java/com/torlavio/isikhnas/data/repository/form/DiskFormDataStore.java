/*
 * Serves form data from local storage. Forms and locations come from the preference store, static
 * lists come from database queries, and the static flag is the stored download state.
 */
package com.torlavio.isikhnas.data.repository.form;

import com.torlavio.isikhnas.data.entity.form.FormEntity;
import com.torlavio.isikhnas.data.entity.form.LocationEntity;
import com.torlavio.isikhnas.data.entity.form.StaticEntity;
import com.torlavio.isikhnas.data.preference.FormPreference;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

/**
 * {@link FormDataStore} implementation based on file system data store.
 */

public class DiskFormDataStore implements FormDataStore {
    private final FormPreference preference;

    DiskFormDataStore(FormPreference preference) {
        this.preference = preference;
    }

    @Override
    public Observable<FormEntity> getFormDetail(String src) {
        return preference.get(src);
    }

    @Override
    public Observable<Boolean> getStatic() {
        // Emits the stored flag once and then completes, so subscribers get exactly one value.
        return Observable.create(emitter -> {
            emitter.onNext(preference.isStaticDownloaded());
            emitter.onComplete();
        });
    }

    @Override
    public Observable<Boolean> postMessage(Map<String, String> postData) {
        return null;
    }

    @Override
    public List<StaticEntity> getStaticByType(int type) {
        return StaticEntity.find (StaticEntity.class, "TYPE = ?", String.valueOf (type));
    }

    @Override
    public List<StaticEntity> getRangeLevelStatic(String type) {
        // Grouping by LEVEL yields one row per level, in ascending order, for the given type.
        return StaticEntity.find(StaticEntity.class, "TYPE = ?", new String[]{String.valueOf(type)}, "LEVEL", "LEVEL asc", "");
    }

    @Override
    public List<StaticEntity> getStaticDataByAttr(int type, int level, String treeCode) {
        List<StaticEntity> trees;
        // A null or empty tree code returns every row at this type and level, sorted by TREE.
        if (treeCode == null || treeCode.isEmpty()) {
            trees = StaticEntity.find(StaticEntity.class, "TYPE = ? AND LEVEL = ?",
                    new String[]{String.valueOf(type), String.valueOf(level)}, null,
                    "TREE asc", null);
        } else {
            // The pattern treeCode + ".%" matches only descendants. With "12", it matches "12.3"
            // and "12.3.4" but not "123" or "12" itself.
            trees = StaticEntity.find(StaticEntity.class, "TYPE = ? and LEVEL = ? AND TREE like ?",
                    new String[]{String.valueOf(type), String.valueOf(level), treeCode + ".%"},
                    null, "TREE asc", null);
        }
        return trees;
    }

    @Override
    public Observable<LocationEntity> getLocation(String code) {
        return preference.getLocation(code);
    }
}
