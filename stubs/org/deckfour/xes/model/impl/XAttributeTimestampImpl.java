/*
 * Stand-in for OpenXES (org.deckfour.xes), which no registry serves: a date attribute, whose
 * text is its ISO 8601 form.
 */
package org.deckfour.xes.model.impl;

import java.util.Date;

import org.deckfour.xes.model.XAttributeTimestamp;

public class XAttributeTimestampImpl extends XAttributeImpl implements XAttributeTimestamp {

	private final Date value;

	public XAttributeTimestampImpl(String key, Date value) {
		super(key, value.toInstant(), "date");
		this.value = value;
	}

	public Date getValue() {
		return value;
	}

	public long getValueMillis() {
		return value.getTime();
	}
}
