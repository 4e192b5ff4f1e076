package pridatix.godata.deviance_mining.utility;

import java.util.Collections;

import org.deckfour.xes.extension.std.XConceptExtension;
import org.deckfour.xes.factory.XFactoryRegistry;
import org.deckfour.xes.model.XEvent;
import org.deckfour.xes.model.XLog;
import org.deckfour.xes.model.XTrace;
import org.deckfour.xes.model.impl.XAttributeMapImpl;

/**
 * Helpers for reading and rearranging logs
 */
public class LogUtilities {

	/**
	 * The concept:name of a trace
	 */
	public static String getNameFromTrace(XTrace trace) {
		return XConceptExtension.instance().extractName(trace);
	}

	/**
	 * The concept:name of an event
	 */
	public static String getNameFromEvent(XEvent event) {
		return XConceptExtension.instance().extractName(event);
	}

	/**
	 * The label of a trace, the text of its attribute Label: "0" normal, "1" deviant
	 */
	public static String getLabelFromTrace(XTrace trace) {
		return trace.getAttributes().get("Label").toString();
	}

	/**
	 * A copy of the log with its traces in random order
	 * @param log
	 * @return the shuffled log
	 */
	public static XLog shuffleLog(XLog log) {
		XLog shuffledLog = XFactoryRegistry.instance().currentDefault().createLog();
		shuffledLog.setAttributes(new XAttributeMapImpl(log.getAttributes()));
		shuffledLog.addAll(log);
		Collections.shuffle(shuffledLog);
		return shuffledLog;
	}
}
