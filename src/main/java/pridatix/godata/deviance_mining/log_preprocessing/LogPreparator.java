package pridatix.godata.deviance_mining.log_preprocessing;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.deckfour.xes.model.XAttributeTimestamp;
import org.deckfour.xes.model.XLog;
import org.deckfour.xes.model.XTrace;
import org.deckfour.xes.model.impl.XAttributeDiscreteImpl;

import pridatix.godata.deviance_mining.log_preprocessing.data_type.LabellingType;
import pridatix.godata.deviance_mining.main.DevianceMiner;
import pridatix.godata.deviance_mining.utility.XLogReader;

/**
 * Reads a log, labels it when asked, and splits it into a train and a test part
 */
public class LogPreparator {

	/**
	 * Prepare a log that holds its own labels
	 * @param inputLogPath
	 * @return the train part, the test part and, at index 2, the whole log
	 * @throws Exception
	 */
	public static List<XLog> prepareLog(String inputLogPath) throws Exception {
		return splitLog(XLogReader.openLog(inputLogPath));
	}

	/**
	 * Prepare a log whose traces are labelled by their duration: the Label of a trace is 1 where
	 * its duration (its last event's time:timestamp less its first's) is above the statistic that
	 * the labelling type names over the durations of all traces, else 0: the mean for
	 * AVERAGE_DURATION and MEAN_DURATION, the quartile by nearest rank for the others
	 * @param inputLogPath
	 * @param labellingType
	 * @return the train part, the test part and, at index 2, the whole labelled log
	 * @throws Exception
	 */
	public static List<XLog> prepareLog(String inputLogPath, LabellingType labellingType) throws Exception {
		XLog log = XLogReader.openLog(inputLogPath);
		long[] durations = new long[log.size()];
		for (int i = 0; i < log.size(); i++) {
			XTrace trace = log.get(i);
			durations[i] = getTimestamp(trace, trace.size() - 1) - getTimestamp(trace, 0);
		}
		long[] sorted = durations.clone();
		Arrays.sort(sorted);
		double threshold;
		if (labellingType == LabellingType.FIRST_QUARTILE_DURATION) {
			threshold = sorted[(int) Math.ceil(0.25 * sorted.length) - 1];
		} else if (labellingType == LabellingType.THIRD_QUARTILE_DURATION) {
			threshold = sorted[(int) Math.ceil(0.75 * sorted.length) - 1];
		} else {
			threshold = Arrays.stream(durations).average().getAsDouble();
		}
		for (int i = 0; i < log.size(); i++) {
			log.get(i).getAttributes().put("Label", new XAttributeDiscreteImpl("Label", durations[i] > threshold ? 1 : 0));
		}
		return splitLog(log);
	}

	private static long getTimestamp(XTrace trace, int eventIndex) {
		return ((XAttributeTimestamp) trace.get(eventIndex).getAttributes().get("time:timestamp")).getValueMillis();
	}

	private static List<XLog> splitLog(XLog log) {
		List<XLog> splitLogs = new ArrayList<XLog>();
		DevianceMiner.splitTrainTest(log, splitLogs, 0.2, false);
		return splitLogs;
	}
}
