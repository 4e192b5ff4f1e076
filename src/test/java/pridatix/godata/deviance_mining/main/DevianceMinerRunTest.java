/*
 * Runs DevianceMiner end to end on small loop logs and reads the first rule of its JSON output,
 * which must carry label 1. The first test varies the feature type, the pattern type and the
 * labelling flag. The other tests cover the no-argument miner, the rule texts built from the
 * leaves of a J48 tree, and the error raised when a sequence pattern cannot be decoded.
 */
package pridatix.godata.deviance_mining.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pridatix.godata.deviance_mining.SmallLogs;
import pridatix.godata.deviance_mining.classification.DecisionTreeJ48;
import pridatix.godata.deviance_mining.feature_extraction.encoding.EncodingType;
import pridatix.godata.deviance_mining.feature_extraction.encoding.IndividualActivityEncoder;
import pridatix.godata.deviance_mining.test.DevianceMinerTest;
import pridatix.godata.deviance_mining.utility.XLogReader;
import weka_predictions.data_predictions.Result;
import weka_predictions.data_predictions.ResultDecisionTree;

public class DevianceMinerRunTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The activities of the first condition of the first rule, which must lead to label 1
	 */
	private static String firstActivities(String json) {
		JSONObject rule = new JSONObject(json).getJSONArray("rules").getJSONObject(0);
		assertEquals("1", rule.getString("label"));
		return rule.getJSONArray("conditions").getJSONObject(0).getJSONArray("activities").toString();
	}

	@Test
	public void runExportsTheDeviantRulesOfEachFeatureType() throws Exception {
		String labelled = SmallLogs.write(folder.newFile("log.xes"), true, SmallLogs.LOOP_TRACES);
		String unlabelled = SmallLogs.write(folder.newFile("nolabel.xes"), false, SmallLogs.LOOP_TRACES);
		// Each row holds a log path, feature type, pattern type, labelling flag and the expected
		// activities; Sequence patterns name activities with their -complete suffix. The last row
		// uses the unlabelled log, so the miner must label the traces itself and still find the
		// same pattern.
		String[][] runs = {{labelled, "Individual", "MR", "false", "[\"B\"]"},
				{labelled, "Set", "MR", "false", "[\"B\",\"C\"]"},
				{labelled, "Sequence", "TRA", "false", "[\"B-complete\",\"C-complete\"]"},
				{unlabelled, "Sequence", "MR", "true", "[\"B-complete\",\"C-complete\"]"}};
		for (String[] run : runs) {
			// The numeric and encoding arguments are the same for every row, so only the first
			// four columns change between runs.
			DevianceMiner miner = new DevianceMiner(run[0], run[1], run[2], 0.1, 5, Boolean.valueOf(run[3]), "Frequency", 0.5);
			miner.run();
			assertEquals(run[1] + " " + run[2], run[4], firstActivities(miner.getOutputJsonString()));
		}
	}

	@Test
	public void blankRunMinesTheHospitalLog() throws Exception {
		// The no-argument miner is expected to read this fixed path, so the file goes into the
		// working directory instead of the temporary folder, and nothing removes it afterwards.
		SmallLogs.write(new File("logs/hospital_log.xes.gz"), false, SmallLogs.LOOP_TRACES);
		DevianceMiner miner = new DevianceMiner();
		miner.run();
		assertTrue(firstActivities(miner.getOutputJsonString()).contains("B-complete"));
	}

	@Test
	public void conditionInfoHoldsTheRuleOfEachLeaf() throws Exception {
		IndividualActivityEncoder encoder = new IndividualActivityEncoder(EncodingType.FREQUENCY);
		encoder.trainEncoder(XLogReader.openLog(SmallLogs.write(folder.newFile("log.xes"), true, SmallLogs.LOOP_TRACES)));
		// The log is reopened by its path under the folder root, so the tree is built from the
		// same traces the encoder was trained on.
		DecisionTreeJ48 j48 = new DecisionTreeJ48(encoder.encodeTraces(XLogReader.openLog(folder.getRoot() + "/log.xes")));
		j48.classify();
		Map<String, Result> results = j48.buildDecisionTree().computeConditionInfo(null, new HashMap<String, Result>());
		// A TreeSet sorts the rule texts, so the assertion does not depend on the iteration order
		// of the results map.
		TreeSet<String> rules = new TreeSet<String>();
		for (Result result : results.values()) {
			rules.add(((ResultDecisionTree) result).simplifiedPrettyString());
		}
		// Two leaves split on how often B occurs: traces with B at most once get label 0 with
		// support 15, the rest label 1 with support 5, and both leaves have confidence 1.000.
		assertEquals("[B <= 1 => 0 (support: 15.0, confidence: 1.000), B > 1 => 1 (support: 5.0, confidence: 1.000)]",
				rules.toString());
	}

	@Test
	public void decodingFailsForAPatternThatNoCodeStarts() {
		// Only A-complete has a code, so decoding gets stuck on X; the expected message names the
		// remainder that no code starts.
		Exception e = assertThrows(Exception.class,
				() -> DevianceMinerTest.decodeSequencePattern("AX", Collections.singletonMap("A-complete", "A")));
		assertEquals("Infinite loop: X", e.getMessage());
	}
}
