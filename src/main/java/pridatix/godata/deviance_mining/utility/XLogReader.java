package pridatix.godata.deviance_mining.utility;

import java.io.FileInputStream;
import java.io.InputStream;

import org.deckfour.xes.in.XesXmlGZIPParser;
import org.deckfour.xes.in.XesXmlParser;
import org.deckfour.xes.model.XLog;

/**
 * Reads event logs from XES files
 */
public class XLogReader {

	/**
	 * Open the first log of a .xes file, or of a gzipped .xes.gz file
	 * @param inputLogPath
	 * @return the log
	 * @throws Exception
	 */
	public static XLog openLog(String inputLogPath) throws Exception {
		XesXmlParser parser = inputLogPath.endsWith(".gz") ? new XesXmlGZIPParser() : new XesXmlParser();
		try (InputStream in = new FileInputStream(inputLogPath)) {
			return parser.parse(in).get(0);
		}
	}
}
