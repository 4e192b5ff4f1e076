/*
 * Stand-in for OpenXES (org.deckfour.xes), which no registry serves: hands out the one factory
 * there is.
 */
package org.deckfour.xes.factory;

public class XFactoryRegistry {

	private static final XFactoryRegistry singleton = new XFactoryRegistry();

	private final XFactory factory = new XFactoryNaiveImpl();

	public static XFactoryRegistry instance() {
		return singleton;
	}

	public XFactory currentDefault() {
		return factory;
	}
}
