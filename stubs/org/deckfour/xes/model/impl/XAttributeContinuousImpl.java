/*
 * Stand-in for OpenXES (org.deckfour.xes), which no registry serves: a float attribute.
 */
package org.deckfour.xes.model.impl;

public class XAttributeContinuousImpl extends XAttributeImpl {

	public XAttributeContinuousImpl(String key, double value) {
		super(key, value, "float");
	}
}
