/*
 * Synchronous pass-through that returns the destination number list from the injected
 * ProjectRepository. It adds no scheduler, Observable or copying.
 */
package com.torlavio.isikhnas.domain.interactor;

import com.torlavio.isikhnas.domain.repository.form.ProjectRepository;

import java.util.List;

import javax.inject.Inject;

public class GetDestinationNumber {

    private final ProjectRepository repository;

    @Inject
    GetDestinationNumber(ProjectRepository repository) {
        this.repository = repository;
    }

    /**
     * Returns the repository's list unchanged, on the caller's thread.
     */
    public List<String> getDestinationNumber() {
        return this.repository.getDestinationNumber();
    }
}
