/*
 * Forwards three static-data queries to the injected FormRepository and returns its ArrayLists as
 * they come, on the caller's thread. It adds no Observable or scheduler, unlike the UseCase
 * subclasses.
 */
package com.torlavio.isikhnas.domain.interactor;

import com.torlavio.isikhnas.domain.repository.form.StaticData;
import com.torlavio.isikhnas.domain.repository.formdata.FormRepository;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Synchronous access to static data held by the {@link FormRepository}.
 */
public class GetStaticData {

    private final FormRepository repository;

    @Inject
    GetStaticData(FormRepository repository) {
        this.repository = repository;
    }

    /**
     * The type value passes through untouched, and any filtering is done by the repository.
     */
    public ArrayList<StaticData> getStaticDataByType(int type){
        return this.repository.getStaticByType(type);
    }

    /**
     * Returns the repository's Integer list for the given staticId, with no checking of the id
     * here.
     */
    public ArrayList<Integer> getRangeLevelStatic(String staticId) {
        return this.repository.getRangeLevelStatic(staticId);
    }

    /**
     * Hands type, level and tree to the repository in the order received, so the argument order
     * must match the repository method.
     */
    public ArrayList<StaticData> getStaticDataByAttr(int type, int level, String tree) {
        return this.repository.getStaticDataByAttr(type, level, tree);
    }
}
