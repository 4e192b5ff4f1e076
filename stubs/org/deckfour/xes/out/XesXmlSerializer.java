/*
 * Stand-in for OpenXES (org.deckfour.xes), which no registry serves: writes a log as an XES
 * document with the JDK's XML stream writer, each attribute in the element of its type.
 */
package org.deckfour.xes.out;

import java.io.IOException;
import java.io.OutputStream;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.deckfour.xes.model.XAttributable;
import org.deckfour.xes.model.XAttribute;
import org.deckfour.xes.model.XEvent;
import org.deckfour.xes.model.XLog;
import org.deckfour.xes.model.XTrace;
import org.deckfour.xes.model.impl.XAttributeImpl;

public class XesXmlSerializer {

	public void serialize(XLog log, OutputStream out) throws IOException {
		try {
			XMLStreamWriter writer = XMLOutputFactory.newInstance().createXMLStreamWriter(out, "UTF-8");
			writer.writeStartDocument("UTF-8", "1.0");
			writer.writeStartElement("log");
			writer.writeAttribute("xes.version", "1.0");
			writeAttributes(writer, log);
			for (XTrace trace : log) {
				writer.writeCharacters("\n");
				writer.writeStartElement("trace");
				writeAttributes(writer, trace);
				for (XEvent event : trace) {
					writer.writeCharacters("\n");
					writer.writeStartElement("event");
					writeAttributes(writer, event);
					writer.writeEndElement();
				}
				writer.writeEndElement();
			}
			writer.writeEndDocument();
			writer.close();
		} catch (XMLStreamException e) {
			throw new IOException(e);
		}
	}

	/**
	 * Each attribute is written as one empty element with only its key and value, with no nested
	 * attributes, and the log gets no extension, global or classifier declarations; OpenXES writes
	 * both.
	 */
	private static void writeAttributes(XMLStreamWriter writer, XAttributable element) throws XMLStreamException {
		for (XAttribute attribute : element.getAttributes().values()) {
			writer.writeCharacters("\n");
			writer.writeEmptyElement(((XAttributeImpl) attribute).getType());
			writer.writeAttribute("key", attribute.getKey());
			writer.writeAttribute("value", attribute.toString());
		}
	}
}
