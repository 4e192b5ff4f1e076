/*
 * Stand-in for OpenXES (org.deckfour.xes), which no registry serves: an event of a trace.
 */
package org.deckfour.xes.model;

public interface XEvent extends XAttributable {
}
