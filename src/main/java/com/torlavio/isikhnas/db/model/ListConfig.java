/*
 * A list of Config entries whose constructors each call init after building the list.
 * hasInitialize returns true exactly when the list holds one or more entries.
 */
package com.torlavio.isikhnas.db.model;

import java.util.ArrayList;
import java.util.Collection;

public class ListConfig extends ArrayList<Config> {
    private static final long serialVersionUID = -333272877888788841L;

    public ListConfig() {
        super();
        init();
    }

    public ListConfig(Collection<? extends Config> collection) {
        super(collection);
        init();
    }

    public ListConfig(int capacity) {
        super(capacity);
        init();
    }

    private void init() {

    }

    public boolean hasInitialize() {
        return (this.size() > 0);
    }
}
