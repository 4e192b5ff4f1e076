package pridatix.godata.deviance_mining.utility;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.deckfour.xes.model.XLog;
import org.deckfour.xes.out.XesXmlSerializer;

/**
 * Writes event logs to XES files
 */
public class XLogWriter {

	/**
	 * Save a log to a .xes file
	 * @param log
	 * @param outputLogPath
	 * @throws Exception
	 */
	public static void saveLog(XLog log, String outputLogPath) throws Exception {
		try (OutputStream out = new FileOutputStream(outputLogPath)) {
			new XesXmlSerializer().serialize(log, out);
		}
	}
}
