/*
 * Stand-in for OpenXES (org.deckfour.xes), which no registry serves: creates the elements of
 * a log.
 */
package org.deckfour.xes.factory;

import org.deckfour.xes.model.XEvent;
import org.deckfour.xes.model.XLog;
import org.deckfour.xes.model.XTrace;

public interface XFactory {

	XLog createLog();

	XTrace createTrace();

	XEvent createEvent();
}
