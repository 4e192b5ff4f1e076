/*
 * Stand-in for OpenXES (org.deckfour.xes), which no registry serves: reads the logs of a
 * gzipped XES document.
 */
package org.deckfour.xes.in;

import java.io.InputStream;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.deckfour.xes.model.XLog;

public class XesXmlGZIPParser extends XesXmlParser {

	public List<XLog> parse(InputStream is) throws Exception {
		return super.parse(new GZIPInputStream(is));
	}
}
