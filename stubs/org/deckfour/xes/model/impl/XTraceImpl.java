/*
 * Stand-in for OpenXES (org.deckfour.xes), which no registry serves: a trace, the list of its
 * events.
 */
package org.deckfour.xes.model.impl;

import java.util.ArrayList;

import org.deckfour.xes.model.XAttributeMap;
import org.deckfour.xes.model.XEvent;
import org.deckfour.xes.model.XTrace;

public class XTraceImpl extends ArrayList<XEvent> implements XTrace {

	private XAttributeMap attributes;

	public XTraceImpl(XAttributeMap attributes) {
		this.attributes = attributes;
	}

	public XAttributeMap getAttributes() {
		return attributes;
	}

	public void setAttributes(XAttributeMap attributes) {
		this.attributes = attributes;
	}
}
