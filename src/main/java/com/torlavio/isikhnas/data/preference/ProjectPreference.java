/*
 * Contract for reading and caching the single stored project and its destination numbers.
 */
package com.torlavio.isikhnas.data.preference;

import com.torlavio.isikhnas.data.entity.project.ProjectEntity;

import io.reactivex.Observable;

import java.util.List;

public interface ProjectPreference {

    Observable<ProjectEntity> get();

    List<String> getDestinationNumber();

    void put(ProjectEntity data);

    boolean isCached();

}
