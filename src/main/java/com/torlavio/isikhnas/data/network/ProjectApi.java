/*
 * Declares a parameterless reactive fetch of one ProjectEntity from the server.
 */
package com.torlavio.isikhnas.data.network;

import com.torlavio.isikhnas.data.entity.project.ProjectEntity;

import io.reactivex.Observable;

public interface ProjectApi {

    Observable<ProjectEntity> getProject();

}
