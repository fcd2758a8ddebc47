/*
 * Lets callers fetch one StaticField by source string without holding the ProjectRepository
 * themselves.
 */
package com.torlavio.isikhnas.domain.interactor;

import com.torlavio.isikhnas.domain.repository.form.ProjectRepository;
import com.torlavio.isikhnas.domain.repository.form.StaticField;

import javax.inject.Inject;

/**
 * Synchronous lookup of a {@link StaticField} by its source {@link String}.
 */
public class GetStaticField {

    private final ProjectRepository repository;

    @Inject
    GetStaticField(ProjectRepository repository) {
        this.repository = repository;
    }

    /**
     * Does no null check or caching, so every call reaches the repository.
     */
    public StaticField getStaticFieldBySource(String source) {
        return this.repository.getStaticField(source);
    }
}
