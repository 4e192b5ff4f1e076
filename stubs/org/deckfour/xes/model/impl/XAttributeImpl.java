/*
 * Stand-in for OpenXES (org.deckfour.xes), which no registry serves: the common part of the
 * typed attributes, a key and a value whose text is the attribute's toString.
 */
package org.deckfour.xes.model.impl;

import org.deckfour.xes.model.XAttribute;

public abstract class XAttributeImpl implements XAttribute {

	private final String key;
	private final Object value;
	/**
	 * The XES element that holds this type: string, date, int, float or boolean
	 */
	private final String type;

	protected XAttributeImpl(String key, Object value, String type) {
		this.key = key;
		this.value = value;
		this.type = type;
	}

	public String getKey() {
		return key;
	}

	public String getType() {
		return type;
	}

	public String toString() {
		return value.toString();
	}
}
