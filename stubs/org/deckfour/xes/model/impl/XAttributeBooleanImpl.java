/*
 * Stand-in for OpenXES (org.deckfour.xes), which no registry serves: a boolean attribute.
 */
package org.deckfour.xes.model.impl;

public class XAttributeBooleanImpl extends XAttributeImpl {

	public XAttributeBooleanImpl(String key, boolean value) {
		super(key, value, "boolean");
	}
}
