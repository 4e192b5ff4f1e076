/*
 * Stand-in for OpenXES (org.deckfour.xes), which no registry serves: the attributes of an
 * element by their keys.
 */
package org.deckfour.xes.model;

import java.util.Map;

public interface XAttributeMap extends Map<String, XAttribute> {
}
