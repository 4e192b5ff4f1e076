/*
 * Stand-in for OpenXES (org.deckfour.xes), which no registry serves: an event.
 */
package org.deckfour.xes.model.impl;

import org.deckfour.xes.model.XAttributeMap;
import org.deckfour.xes.model.XEvent;

public class XEventImpl implements XEvent {

	private XAttributeMap attributes;

	public XEventImpl(XAttributeMap attributes) {
		this.attributes = attributes;
	}

	public XAttributeMap getAttributes() {
		return attributes;
	}

	public void setAttributes(XAttributeMap attributes) {
		this.attributes = attributes;
	}
}
