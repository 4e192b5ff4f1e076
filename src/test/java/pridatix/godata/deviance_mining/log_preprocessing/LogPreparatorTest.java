/*
 * Checks two steps of log preparation: that LogPreparator.prepareLog labels each trace 1 when its
 * duration exceeds the statistic named by the labelling type, and that LogFilter.filterLifecycle
 * keeps the events of one lifecycle transition together with events that have no transition at
 * all.
 */
package pridatix.godata.deviance_mining.log_preprocessing;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.deckfour.xes.factory.XFactory;
import org.deckfour.xes.factory.XFactoryRegistry;
import org.deckfour.xes.model.XEvent;
import org.deckfour.xes.model.XLog;
import org.deckfour.xes.model.XTrace;
import org.deckfour.xes.model.impl.XAttributeLiteralImpl;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pridatix.godata.deviance_mining.SmallLogs;
import pridatix.godata.deviance_mining.log_preprocessing.data_type.LabellingType;
import pridatix.godata.deviance_mining.utility.LogUtilities;

public class LogPreparatorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void tracesLongerThanTheStatisticOfTheTypeAreLabelledOne() throws Exception {
		// Durations of 1, 2, 3 and 4 minutes
		String log = SmallLogs.write(folder.newFile("log.xes"), false, "0:AB", "0:ABC", "0:ABCD", "0:ABCDE");
		LabellingType[] types = {LabellingType.AVERAGE_DURATION, LabellingType.FIRST_QUARTILE_DURATION,
				LabellingType.THIRD_QUARTILE_DURATION};
		// With a mean of 2.5 minutes, only the 3- and 4-minute traces exceed it, giving 0011; the
		// quartile rows expect three traces and one trace above their statistic.
		String[] expectedLabels = {"0011", "0111", "0001"};
		for (int i = 0; i < types.length; i++) {
			List<XLog> logs = LogPreparator.prepareLog(log, types[i]);
			StringBuilder labels = new StringBuilder();
			// Labels are read from the third log because it holds all four traces; the assertions
			// below expect the first two logs to split them three to one.
			for (XTrace trace : logs.get(2)) {
				labels.append(LogUtilities.getLabelFromTrace(trace));
			}
			assertEquals(types[i].toString(), expectedLabels[i], labels.toString());
			assertEquals(3, logs.get(0).size());
			assertEquals(1, logs.get(1).size());
		}
	}

	@Test
	public void lifecycleFilterKeepsTheGivenTransitionAndEventsWithout() {
		XFactory factory = XFactoryRegistry.instance().currentDefault();
		XLog log = factory.createLog();
		XTrace trace = factory.createTrace();
		// The null entry adds an event with no lifecycle:transition attribute at all.
		for (String transition : new String[] {"start", "complete", null}) {
			XEvent event = factory.createEvent();
			if (transition != null) {
				event.getAttributes().put("lifecycle:transition", new XAttributeLiteralImpl("lifecycle:transition", transition));
			}
			trace.add(event);
		}
		log.add(trace);
		// The upper-case COMPLETE still matches the stored complete, so the match ignores case;
		// the start event is dropped and the bare event stays second.
		XTrace filtered = LogFilter.filterLifecycle(log, "COMPLETE").get(0);
		assertEquals(2, filtered.size());
		assertEquals("complete", filtered.get(0).getAttributes().get("lifecycle:transition").toString());
		assertEquals(0, filtered.get(1).getAttributes().size());
	}
}
