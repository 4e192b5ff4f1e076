package pridatix.godata.deviance_mining;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

/**
 * Writes the small XES logs of the tests, and catches what a run prints
 */
public class SmallLogs {

	/**
	 * Twenty traces, normal ones (Label 0) going once through B C, and every fourth, deviant
	 * (Label 1), twice
	 */
	public static final String[] LOOP_TRACES = new String[20];
	static {
		for (int i = 0; i < 20; i++) {
			LOOP_TRACES[i] = (i % 4 == 3 ? "1:ABCBC" : "0:ABC") + (i % 2 == 0 ? "DG" : "EG");
		}
	}

	public interface Run {
		void run() throws Exception;
	}

	/**
	 * Write a log, gzipped when its name ends with .gz. Each trace is its label, a colon and its
	 * activities, one letter each; the events of a label 1 trace are an hour apart, of the others a
	 * minute. Without labels, the traces carry no Label.
	 */
	public static String write(File file, boolean withLabels, String... traces) throws Exception {
		file.getAbsoluteFile().getParentFile().mkdirs();
		StringBuilder xes = new StringBuilder("<log xes.version=\"1.0\">\n");
		for (int i = 0; i < traces.length; i++) {
			String label = traces[i].substring(0, 1);
			xes.append("<trace><string key=\"concept:name\" value=\"case" + i + "\"/>\n");
			if (withLabels) {
				xes.append("<int key=\"Label\" value=\"" + label + "\"/>\n");
			}
			String activities = traces[i].substring(2);
			for (int j = 0; j < activities.length(); j++) {
				xes.append("<event><string key=\"concept:name\" value=\"" + activities.charAt(j) + "\"/>"
						+ "<string key=\"lifecycle:transition\" value=\"complete\"/>"
						+ String.format("<date key=\"time:timestamp\" value=\"2020-01-01T%02d:%02d:00.000+00:00\"/></event>%n",
								label.equals("1") ? j : 0, label.equals("1") ? 0 : j));
			}
			xes.append("</trace>\n");
		}
		try (OutputStream out = file.getName().endsWith(".gz") ? new GZIPOutputStream(new FileOutputStream(file))
				: new FileOutputStream(file)) {
			out.write(xes.append("</log>\n").toString().getBytes(StandardCharsets.UTF_8));
		}
		return file.getPath();
	}

	/**
	 * What a run prints on standard output
	 */
	public static String printed(Run run) throws Exception {
		PrintStream standardOut = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			run.run();
		} finally {
			System.setOut(standardOut);
		}
		return printed.toString();
	}
}
