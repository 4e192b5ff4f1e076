/*
 * Stand-in for OpenXES (org.deckfour.xes), which no registry serves: the factory of the
 * in-memory elements, each with an empty attribute map.
 */
package org.deckfour.xes.factory;

import org.deckfour.xes.model.XEvent;
import org.deckfour.xes.model.XLog;
import org.deckfour.xes.model.XTrace;
import org.deckfour.xes.model.impl.XAttributeMapImpl;
import org.deckfour.xes.model.impl.XEventImpl;
import org.deckfour.xes.model.impl.XLogImpl;
import org.deckfour.xes.model.impl.XTraceImpl;

public class XFactoryNaiveImpl implements XFactory {

	public XLog createLog() {
		return new XLogImpl(new XAttributeMapImpl());
	}

	public XTrace createTrace() {
		return new XTraceImpl(new XAttributeMapImpl());
	}

	public XEvent createEvent() {
		return new XEventImpl(new XAttributeMapImpl());
	}
}
