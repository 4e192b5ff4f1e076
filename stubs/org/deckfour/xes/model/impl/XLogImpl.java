/*
 * Stand-in for OpenXES (org.deckfour.xes), which no registry serves: an event log, the list of its
 * traces.
 */
package org.deckfour.xes.model.impl;

import java.util.ArrayList;

import org.deckfour.xes.model.XAttributeMap;
import org.deckfour.xes.model.XTrace;
import org.deckfour.xes.model.XLog;

public class XLogImpl extends ArrayList<XTrace> implements XLog {

	private XAttributeMap attributes;

	public XLogImpl(XAttributeMap attributes) {
		this.attributes = attributes;
	}

	public XAttributeMap getAttributes() {
		return attributes;
	}

	public void setAttributes(XAttributeMap attributes) {
		this.attributes = attributes;
	}
}
