/*
 * Stand-in for OpenXES (org.deckfour.xes), which no registry serves: an element that holds
 * attributes.
 */
package org.deckfour.xes.model;

public interface XAttributable {

	XAttributeMap getAttributes();

	void setAttributes(XAttributeMap attributes);
}
