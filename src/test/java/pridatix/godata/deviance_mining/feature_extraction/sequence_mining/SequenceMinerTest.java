/*
 * Checks SequenceMiner on small logs written by SmallLogs. Each test reads a log back, mines it,
 * and compares the patterns taken. Every test writes its own file in the temporary folder, so no
 * state is shared.
 */
package pridatix.godata.deviance_mining.feature_extraction.sequence_mining;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.deckfour.xes.extension.std.XConceptExtension;
import org.deckfour.xes.factory.XFactory;
import org.deckfour.xes.factory.XFactoryRegistry;
import org.deckfour.xes.model.XEvent;
import org.deckfour.xes.model.XLog;
import org.deckfour.xes.model.XTrace;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pridatix.godata.deviance_mining.SmallLogs;
import pridatix.godata.deviance_mining.test.DevianceMinerTest;
import pridatix.godata.deviance_mining.utility.XLogReader;

public class SequenceMinerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The patterns taken from a log, by their codes, which are the activities' own letters here
	 */
	private List<String> taken(Double minSup, Integer coverageThreshold, String patternType, String... traces) throws Exception {
		XLog log = XLogReader.openLog(SmallLogs.write(folder.newFile(), true, traces));
		SequenceMiner miner = new SequenceMiner(log);
		// The same log serves as train, test and full log, so the test counts have the same
		// columns as the train counts.
		miner.mineSequenceFeatures(minSup, coverageThreshold, patternType, log, log, log, null);
		// Every instance holds one column per taken pattern, in the order taken, so the first
		// trace's keys list them all, even where its count is 0.
		return new ArrayList<String>(miner.getTestInstanceArrayList().get(0).getValue().keySet());
	}

	@Test
	public void eachPatternTypeFindsItsRepeats() throws Exception {
		String[] traces = {"0:ABCBC", "1:DCBCB"};
		String[] patternTypes = {"MR", "MRA", "TR", "TRA"};
		String[] expected = {"[B, BC, BCB, C, CB, CBC]", "[B, BC, C]", "[BC, CB]", "[BC]"};
		for (int i = 0; i < patternTypes.length; i++) {
			// A minSup of 0.0 keeps every pattern found, and a coverage of Integer.MAX_VALUE is
			// never reached, so all kept patterns are taken; the TreeSet drops their order of
			// support.
			assertEquals(patternTypes[i], expected[i],
					new TreeSet<String>(taken(0.0, Integer.MAX_VALUE, patternTypes[i], traces)).toString());
		}
	}

	@Test
	public void patternsAreKeptBySupportAndTakenUntilTheTracesAreCovered() throws Exception {
		// Supports: A 3/3, B 2/3, C 1/3
		String[] traces = {"0:AABB", "0:BBAA", "1:AACC"};
		// With coverage 1, taking A gives each trace one taken pattern, so the loop stops before
		// B.
		assertEquals("[A]", taken(0.5, 1, "TR", traces).toString());
		assertEquals("[A, B]", taken(0.5, 2, "TR", traces).toString());
		// A minSup of 0.3 needs 0.9 of 3 traces, so C is kept; after A and B, AACC still has only
		// one taken pattern, so C is taken too.
		assertEquals("[A, B, C]", taken(0.3, 2, "TR", traces).toString());
	}

	@Test
	public void activityCodesDecodeBackToTheirActivities() throws Exception {
		XFactory factory = XFactoryRegistry.instance().currentDefault();
		XLog log = factory.createLog();
		XTrace trace = factory.createTrace();
		// A hundred activities need more codes than the 52 ASCII letters, so the codes run on to
		// letters past 'z'.
		for (int i = 0; i < 100; i++) {
			XEvent event = factory.createEvent();
			XConceptExtension.instance().assignName(event, "activity " + i);
			trace.add(event);
		}
		log.add(trace);
		Map<String, String> activityCharMap = new SequenceMiner(log).getActivityCharMap();
		List<String> activities = new ArrayList<String>(activityCharMap.keySet());
		Collections.reverse(activities);
		StringBuilder pattern = new StringBuilder();
		for (String activity : activities) {
			pattern.append(activityCharMap.get(activity));
		}
		assertEquals(activities, DevianceMinerTest.decodeSequencePattern(pattern.toString(), activityCharMap));
		// The events have no lifecycle:transition, so each activity ends in -complete; after the
		// reversal, the first activity coded is last.
		assertEquals("activity 0-complete", activities.get(99));
	}
}
