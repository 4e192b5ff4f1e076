/*
 * Stand-in for OpenXES (org.deckfour.xes), which no registry serves: a string attribute.
 */
package org.deckfour.xes.model.impl;

public class XAttributeLiteralImpl extends XAttributeImpl {

	public XAttributeLiteralImpl(String key, String value) {
		super(key, value, "string");
	}
}
