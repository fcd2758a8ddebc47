package com.torlavio.db.model;

/**
 * This file create for the values json
 * 
 * 
 */
public class FormDataDictionary {
	/**
	 * value in key type
	 */
	public String key = "";
	/**
	 * value in value type
	 */
	public String value = "";

	/**
	 * Construct
	 * 
	 * @param key
	 *            string
	 * @param value
	 *            string
	 */
	public FormDataDictionary(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public FormDataDictionary() {
		this("", "");
	}

	@Override
	public String toString() {
		// Adapters that display toString show the key, not the value.
		return this.key;
	}

}
