package pridatix.godata.deviance_mining.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pridatix.godata.deviance_mining.SmallLogs;

public class MainTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String run(String... args) throws Exception {
		new File("output").mkdirs();
		return SmallLogs.printed(() -> Main.main(args));
	}

	@Test
	public void usageAndArgumentMistakes() throws Exception {
		assertTrue(run().startsWith("usage: DevianceMiner"));
		assertTrue(run("--logFile", "x.xes", "--help").startsWith("usage: DevianceMiner"));
		assertEquals("Missing some required option", run("--featureType", "Set").trim());
		assertThrows(IncorrectArgumentException.class, () -> run("--logFile", "x.xes", "--featureType", "sequence"));
		assertThrows(MissingArgumentException.class, () -> run("--logFile", "x.xes", "--featureType", "Sequence"));
		assertThrows(IncorrectArgumentException.class,
				() -> run("--logFile", "x.xes", "--featureType", "Set", "--setThreshold", "abc"));
	}
}
