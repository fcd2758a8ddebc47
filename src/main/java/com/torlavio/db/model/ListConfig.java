/*
 * A list of Config entries whose three constructors mirror ArrayList's and each call init, which
 * does nothing. hasInitialize only reports whether the list holds at least one entry.
 */
package com.torlavio.db.model;

import java.util.ArrayList;
import java.util.Collection;

public class ListConfig extends ArrayList<Config> {

	private static final long serialVersionUID = -333272877888788841L;

	public ListConfig() {
		super();
		this.init();
	}

	public ListConfig(Collection<? extends Config> collection) {
		super(collection);
		this.init();
	}

	public ListConfig(int capacity) {
		super(capacity);
		this.init();
	}

	private void init() {

	}

	/**
	 * check the list holds any config
	 * 
	 * @return true if exist
	 */
	public boolean hasInitialize() {
		return this.size() > 0;
	}

}
