/*
 * Stand-in for OpenXES (org.deckfour.xes), which no registry serves: an attribute of a log,
 * trace or event. Its toString is its value.
 */
package org.deckfour.xes.model;

public interface XAttribute {

	String getKey();
}
