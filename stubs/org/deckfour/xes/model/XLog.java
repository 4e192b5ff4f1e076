/*
 * Stand-in for OpenXES (org.deckfour.xes), which no registry serves: an event log, the list of its traces.
 */
package org.deckfour.xes.model;

import java.util.List;

public interface XLog extends XAttributable, List<XTrace> {
}
