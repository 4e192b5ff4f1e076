/*
 * Stand-in for OpenXES (org.deckfour.xes), which no registry serves: reads the logs of an XES
 * document with the JDK's SAX parser. It keeps the string, date, int, float and boolean
 * attributes of logs, traces and events; global declarations, nested attributes and other
 * attribute types are passed over.
 */
package org.deckfour.xes.in;

import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import javax.xml.datatype.DatatypeFactory;
import javax.xml.parsers.SAXParserFactory;

import org.deckfour.xes.factory.XFactory;
import org.deckfour.xes.factory.XFactoryRegistry;
import org.deckfour.xes.model.XAttributable;
import org.deckfour.xes.model.XAttribute;
import org.deckfour.xes.model.XEvent;
import org.deckfour.xes.model.XLog;
import org.deckfour.xes.model.XTrace;
import org.deckfour.xes.model.impl.XAttributeBooleanImpl;
import org.deckfour.xes.model.impl.XAttributeContinuousImpl;
import org.deckfour.xes.model.impl.XAttributeDiscreteImpl;
import org.deckfour.xes.model.impl.XAttributeLiteralImpl;
import org.deckfour.xes.model.impl.XAttributeTimestampImpl;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class XesXmlParser {

	/**
	 * The logs of the XES document in the stream
	 */
	public List<XLog> parse(InputStream is) throws Exception {
		List<XLog> logs = new ArrayList<XLog>();
		XFactory factory = XFactoryRegistry.instance().currentDefault();
		DatatypeFactory dates = DatatypeFactory.newInstance();
		SAXParserFactory.newInstance().newSAXParser().parse(is, new DefaultHandler() {

			/** The log, trace and event being read, innermost first */
			private final Deque<XAttributable> elements = new ArrayDeque<XAttributable>();
			/** How deep the parser is inside elements whose content is not kept */
			private int skipped = 0;

			public void startElement(String uri, String localName, String qName, Attributes attributes) {
				if (skipped == 0 && qName.equals("log")) {
					XLog log = factory.createLog();
					logs.add(log);
					elements.push(log);
				} else if (skipped == 0 && qName.equals("trace")) {
					XTrace trace = factory.createTrace();
					((XLog) elements.peek()).add(trace);
					elements.push(trace);
				} else if (skipped == 0 && qName.equals("event")) {
					XEvent event = factory.createEvent();
					((XTrace) elements.peek()).add(event);
					elements.push(event);
				} else {
					String key = attributes.getValue("key");
					String value = attributes.getValue("value");
					XAttribute attribute = null;
					if (qName.equals("string")) {
						attribute = new XAttributeLiteralImpl(key, value);
					} else if (qName.equals("date")) {
						attribute = new XAttributeTimestampImpl(key,
								dates.newXMLGregorianCalendar(value).toGregorianCalendar().getTime());
					} else if (qName.equals("int")) {
						attribute = new XAttributeDiscreteImpl(key, Long.parseLong(value));
					} else if (qName.equals("float")) {
						attribute = new XAttributeContinuousImpl(key, Double.parseDouble(value));
					} else if (qName.equals("boolean")) {
						attribute = new XAttributeBooleanImpl(key, Boolean.parseBoolean(value));
					}
					if (skipped == 0 && attribute != null && !elements.isEmpty()) {
						elements.peek().getAttributes().put(key, attribute);
					}
					skipped++;
				}
			}

			public void endElement(String uri, String localName, String qName) {
				if (skipped > 0) {
					skipped--;
				} else {
					elements.pop();
				}
			}
		});
		return logs;
	}
}
