package com.torlavio.isikhnas.domain.repository.formdata;

import com.torlavio.isikhnas.domain.repository.form.StaticData;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface FormRepository {
    Observable<Boolean> postMessage(Map<String, String> param);

    Observable<Boolean> getStaticData();

    /**
     * Returns results directly, not through an Observable. Entries are filtered by type, level
     * and parent tree.
     */
    ArrayList<StaticData> getStaticDataByAttr(int type, int level, String tree);

    ArrayList<Integer> getRangeLevelStatic(String type);

    Observable<FormData> getFormData(String formId);

    Observable<List<Location>> getLocation(String param);

    /**
     * Also returns directly, keyed by a static field id.
     */
    ArrayList<StaticData> getStaticByType(int staticFieldId);
}
