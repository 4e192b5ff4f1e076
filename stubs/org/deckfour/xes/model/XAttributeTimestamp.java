/*
 * Stand-in for OpenXES (org.deckfour.xes), which no registry serves: a date attribute.
 */
package org.deckfour.xes.model;

import java.util.Date;

public interface XAttributeTimestamp extends XAttribute {

	Date getValue();

	long getValueMillis();
}
