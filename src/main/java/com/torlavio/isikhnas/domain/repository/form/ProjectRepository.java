/*
 * Supplies the project as an Observable, and returns static fields and destination numbers
 * directly.
 */
package com.torlavio.isikhnas.domain.repository.form;

import io.reactivex.Observable;

import java.util.List;

public interface ProjectRepository {
    Observable<Project> getProject();

    StaticField getStaticField(String type);

    List<String> getDestinationNumber();
}
