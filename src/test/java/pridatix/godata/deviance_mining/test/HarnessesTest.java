/*
 * Runs the main methods of the DevianceMinerTest and LogPreparationTest harnesses on small logs
 * written to the fixed paths under logs that these harnesses are expected to read. It checks the
 * JSON rules printed in each mode and how the labelled traces are split into training and testing
 * logs.
 */
package pridatix.godata.deviance_mining.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.util.TreeSet;

import org.deckfour.xes.model.XLog;
import org.deckfour.xes.model.XTrace;
import org.junit.Test;

import pridatix.godata.deviance_mining.SmallLogs;
import pridatix.godata.deviance_mining.utility.LogUtilities;
import pridatix.godata.deviance_mining.utility.UtilitiesCommon;
import pridatix.godata.deviance_mining.utility.XLogReader;

public class HarnessesTest {

	@Test
	public void devianceMinerTestPrintsTheRulesAsJson() throws Exception {
		SmallLogs.write(new File("logs/multi.xes"), false, SmallLogs.LOOP_TRACES);
		// CURRENT_MODE is private and static, so it is set by reflection for each Mode; the
		// finally block puts SEQUENCE back whatever the value was before, so later tests see that
		// value.
		Field mode = DevianceMinerTest.class.getDeclaredField("CURRENT_MODE");
		mode.setAccessible(true);
		try {
			for (UtilitiesCommon.Mode each : UtilitiesCommon.Mode.values()) {
				mode.set(null, each);
				String printed = SmallLogs.printed(() -> DevianceMinerTest.main(new String[0]));
				assertTrue(each + printed, printed.contains("Output string in json"));
				assertTrue(each + printed, printed.contains("\"label\": \"1\""));
			}
		} finally {
			mode.set(null, UtilitiesCommon.Mode.SEQUENCE);
		}
	}

	@Test
	public void logPreparationTestSplitsTheLabelledTraces() throws Exception {
		String[] traces = {"0:AB", "1:AB", "0:AB", "1:AB", "0:AB", "1:AB", "0:AB", "1:AB", "1:AB"};
		SmallLogs.write(new File("logs/godata_eventlog_with_data_sample1000cases.xes"), false, traces);
		SmallLogs.printed(() -> LogPreparationTest.main(new String[0]));
		StringBuilder labels = new StringBuilder();
		TreeSet<String> names = new TreeSet<String>();
		for (String part : new String[] {"logs/training.xes", "logs/testing.xes"}) {
			XLog log = XLogReader.openLog(part);
			for (XTrace trace : log) {
				labels.append(LogUtilities.getLabelFromTrace(trace));
				names.add(LogUtilities.getNameFromTrace(trace));
			}
			labels.append("|");
		}
		// The first eight traces go to training and the ninth to testing, in their order, and nine
		// distinct names show that no trace is lost or repeated.
		assertEquals("01010101|1|", labels.toString());
		assertEquals(9, names.size());
	}
}
