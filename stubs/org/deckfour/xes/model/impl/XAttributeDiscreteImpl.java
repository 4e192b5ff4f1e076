/*
 * Stand-in for OpenXES (org.deckfour.xes), which no registry serves: an int attribute.
 */
package org.deckfour.xes.model.impl;

public class XAttributeDiscreteImpl extends XAttributeImpl {

	public XAttributeDiscreteImpl(String key, long value) {
		super(key, value, "int");
	}
}
