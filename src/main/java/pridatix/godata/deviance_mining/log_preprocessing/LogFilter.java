package pridatix.godata.deviance_mining.log_preprocessing;

import org.deckfour.xes.model.XAttribute;
import org.deckfour.xes.model.XLog;
import org.deckfour.xes.model.XTrace;

/**
 * Filters the events of a log
 */
public class LogFilter {

	/**
	 * Keep only the events whose lifecycle:transition is the given one, case aside; events
	 * without a lifecycle:transition stay. The traces of the log are filtered in place.
	 * @param log
	 * @param lifecycle
	 * @return the filtered log
	 */
	public static XLog filterLifecycle(XLog log, String lifecycle) {
		for (XTrace trace : log) {
			trace.removeIf(event -> {
				XAttribute transition = event.getAttributes().get("lifecycle:transition");
				return transition != null && !transition.toString().equalsIgnoreCase(lifecycle);
			});
		}
		return log;
	}
}
