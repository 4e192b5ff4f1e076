/*
 * Builds a one-trace log with string, int, date, float and boolean attributes, saves it with
 * XLogWriter.saveLog, and makes a gzipped copy of the saved file. Both files are then read back
 * with XLogReader.openLog. For the log, the trace and the event in turn, the test compares the
 * attribute count and, key by key, each attribute's class and text.
 */
package pridatix.godata.deviance_mining.utility;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.zip.GZIPOutputStream;

import org.deckfour.xes.extension.std.XConceptExtension;
import org.deckfour.xes.factory.XFactory;
import org.deckfour.xes.factory.XFactoryRegistry;
import org.deckfour.xes.model.XAttributable;
import org.deckfour.xes.model.XAttribute;
import org.deckfour.xes.model.XEvent;
import org.deckfour.xes.model.XLog;
import org.deckfour.xes.model.XTrace;
import org.deckfour.xes.model.impl.XAttributeBooleanImpl;
import org.deckfour.xes.model.impl.XAttributeContinuousImpl;
import org.deckfour.xes.model.impl.XAttributeDiscreteImpl;
import org.deckfour.xes.model.impl.XAttributeTimestampImpl;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XLogReaderTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aSavedLogReadsBackWithItsAttributesAndTheirTypesPlainAndGzipped() throws Exception {
		XFactory factory = XFactoryRegistry.instance().currentDefault();
		XLog log = factory.createLog();
		XTrace trace = factory.createTrace();
		XEvent event = factory.createEvent();
		XConceptExtension.instance().assignName(log, "log");
		trace.getAttributes().put("Label", new XAttributeDiscreteImpl("Label", 1));
		// The ampersand and angle brackets check that the name is escaped on writing and restored
		// on reading.
		XConceptExtension.instance().assignName(event, "A & <B>");
		// The date's text must match exactly after reading, so any precision lost in writing or
		// parsing it fails the comparison.
		event.getAttributes().put("time:timestamp", new XAttributeTimestampImpl("time:timestamp", new Date(1577836800500L)));
		event.getAttributes().put("cost", new XAttributeContinuousImpl("cost", 2.5));
		event.getAttributes().put("done", new XAttributeBooleanImpl("done", true));
		trace.add(event);
		log.add(trace);

		String path = new File(folder.getRoot(), "log.xes").getPath();
		XLogWriter.saveLog(log, path);
		// The gzipped copy is made by compressing the saved file, so only the reading of a .gz
		// path is tested; InputStream.transferTo needs Java 9 or later.
		try (InputStream in = new FileInputStream(path); OutputStream out = new GZIPOutputStream(new FileOutputStream(path + ".gz"))) {
			in.transferTo(out);
		}
		for (String readPath : new String[] {path, path + ".gz"}) {
			XLog readLog = XLogReader.openLog(readPath);
			XAttributable[][] pairs = {{log, readLog}, {trace, readLog.get(0)}, {event, readLog.get(0).get(0)}};
			for (XAttributable[] pair : pairs) {
				// Counts are compared first because the loop below looks up only the original keys
				// and would miss extra attributes in the copy.
				assertEquals(pair[0].getAttributes().size(), pair[1].getAttributes().size());
				for (XAttribute attribute : pair[0].getAttributes().values()) {
					XAttribute readAttribute = pair[1].getAttributes().get(attribute.getKey());
					// Comparing classes catches an int, float, date or boolean that was read back
					// as a plain string with the same text.
					assertEquals(attribute.getClass(), readAttribute.getClass());
					assertEquals(attribute.toString(), readAttribute.toString());
				}
			}
		}
	}
}
