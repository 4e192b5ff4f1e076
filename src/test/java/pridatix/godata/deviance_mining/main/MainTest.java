/*
 * Calls the command-line entry Main.main with lists of arguments and captures what it prints. The
 * first test checks the usage text and the errors for missing or wrong options. The other tests
 * run each feature type on a labelled loop log and check the printed accuracy and the ARFF files
 * written under output, and one test checks that an output file takes the report in place of
 * standard output.
 */
package pridatix.godata.deviance_mining.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pridatix.godata.deviance_mining.SmallLogs;

public class MainTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String run(String... args) throws Exception {
		// The runs write their ARFF files into output and the reads below expect them there;
		// mkdirs does nothing when the folder already exists.
		new File("output").mkdirs();
		return SmallLogs.printed(() -> Main.main(args));
	}

	private String loopLog() throws Exception {
		return SmallLogs.write(folder.newFile("log.xes"), true, SmallLogs.LOOP_TRACES);
	}

	private static String read(String path) throws Exception {
		return new String(Files.readAllBytes(Paths.get(path)));
	}

	@Test
	public void usageAndArgumentMistakes() throws Exception {
		// With no arguments, or with --help even alongside other options, only the usage text is
		// printed.
		assertTrue(run().startsWith("usage: DevianceMiner"));
		assertTrue(run("--logFile", "x.xes", "--help").startsWith("usage: DevianceMiner"));
		// A missing log file is reported as a printed message, not as an exception.
		assertEquals("Missing some required option", run("--featureType", "Set").trim());
		// Feature type values are case-sensitive: sequence is rejected as incorrect, while
		// Sequence is accepted but still needs its pattern options, so it fails as missing.
		assertThrows(IncorrectArgumentException.class, () -> run("--logFile", "x.xes", "--featureType", "sequence"));
		assertThrows(MissingArgumentException.class, () -> run("--logFile", "x.xes", "--featureType", "Sequence"));
		assertThrows(IncorrectArgumentException.class,
				() -> run("--logFile", "x.xes", "--featureType", "Set", "--setThreshold", "abc"));
	}

	@Test
	public void individualRunCountsActivities() throws Exception {
		String printed = run("--logFile", loopLog(), "--featureType", "Individual", "--encodingType", "Frequency");
		assertTrue(printed, printed.contains("ACCURACY: 100.000"));
		// The ARFF paths are fixed relative to the working directory, so each run overwrites the
		// files of the run before it.
		assertTrue(read("output/test_encodings.arff").contains("@attribute B numeric"));
		assertTrue(read("output/train_encodings.arff").contains("@attribute Label {0,1}"));
	}

	@Test
	public void setRunEncodesActivitySets() throws Exception {
		String printed = run("--logFile", loopLog(), "--featureType", "Set", "--setThreshold", "0.5");
		assertTrue(printed, printed.contains("ACCURACY: 100.000"));
		assertTrue(read("output/train_encodings.arff").contains("@attribute '[B, C]' numeric"));
	}

	@Test
	public void sequenceRunEncodesMinedPatterns() throws Exception {
		String printed = run("--logFile", loopLog(), "--featureType", "Sequence", "--patternType", "MR",
				"--minimumSupport", "0.1", "--coverageThreshold", "5", "--encodingType", "Boolean");
		assertTrue(printed, printed.contains("ACCURACY: 100.000"));
		// The mined sequence pattern appears as an attribute of the training encodings.
		assertTrue(read("output/train_encodings.arff").contains("@attribute ABCBCFE numeric"));
	}

	@Test
	public void labellingRunWritesToTheOutputFile() throws Exception {
		String log = SmallLogs.write(folder.newFile("nolabel.xes"), false, SmallLogs.LOOP_TRACES);
		String outputFile = new File(folder.getRoot(), "run.txt").getPath();
		// When --outputFile is given, the accuracy report goes to that file and not to standard
		// output.
		assertFalse(run("--logFile", log, "--requiresLabelling", "--outputFile", outputFile).contains("ACCURACY"));
		assertTrue(read(outputFile).contains("ACCURACY: 100.000"));
	}
}
