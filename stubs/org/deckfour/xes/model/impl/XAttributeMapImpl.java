/*
 * Stand-in for OpenXES (org.deckfour.xes), which no registry serves: the attributes of an
 * element in the order they were put.
 */
package org.deckfour.xes.model.impl;

import java.util.LinkedHashMap;
import java.util.Map;

import org.deckfour.xes.model.XAttribute;
import org.deckfour.xes.model.XAttributeMap;

public class XAttributeMapImpl extends LinkedHashMap<String, XAttribute> implements XAttributeMap {

	public XAttributeMapImpl() {
	}

	/**
	 * A copy of the given attributes
	 */
	public XAttributeMapImpl(Map<String, XAttribute> template) {
		super(template);
	}
}
