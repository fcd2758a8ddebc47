/*
 * Defines the project store operations shared by the disk and network implementations.
 */
package com.torlavio.isikhnas.data.repository.project;

import com.torlavio.isikhnas.data.entity.project.ProjectEntity;
import com.torlavio.isikhnas.data.entity.project.StaticProjectEntity;

import io.reactivex.Observable;

import java.util.List;

public interface ProjectDataStore {
    Observable<ProjectEntity> project();
    List<String> destinationNumber();
    StaticProjectEntity getStaticFieldBySource(String name);
}
