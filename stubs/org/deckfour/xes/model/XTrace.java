/*
 * Stand-in for OpenXES (org.deckfour.xes), which no registry serves: a trace, the list of its events.
 */
package org.deckfour.xes.model;

import java.util.List;

public interface XTrace extends XAttributable, List<XEvent> {
}
