package pridatix.godata.deviance_mining.feature_extraction.encoding;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.deckfour.xes.model.XEvent;
import org.deckfour.xes.model.XLog;
import org.deckfour.xes.model.XTrace;

import pridatix.godata.deviance_mining.utility.LogUtilities;
import weka_predictions.core.Instances;

/**
 * Encodes each trace by its activities: one feature per activity learnt in training
 */
public class IndividualActivityEncoder extends Encoder {

	/**
	 * The activity names learnt in training
	 */
	private TreeSet<String> activities = new TreeSet<String>();

	public IndividualActivityEncoder(EncodingType encodingType) {
		super(encodingType);
	}

	/**
	 * Learn the activity names and the labels of a log
	 */
	public void trainEncoder(XLog log) {
		populateLabels(log);
		for (XTrace trace : log) {
			for (XEvent event : trace) {
				activities.add(LogUtilities.getNameFromEvent(event));
			}
		}
	}

	/**
	 * Encode the traces of a log by the activities learnt in training
	 * @param log
	 * @return the instances
	 */
	public Instances encodeTraces(XLog log) {
		List<Map<String, Integer>> traceCounts = new ArrayList<Map<String, Integer>>();
		List<String> traceLabels = new ArrayList<String>();
		for (XTrace trace : log) {
			traceCounts.add(countActivities(trace));
			traceLabels.add(LogUtilities.getLabelFromTrace(trace));
		}
		return createInstances(new ArrayList<String>(activities), traceCounts, traceLabels);
	}

	/**
	 * Encode traces given as their label and the counts of their features, each trace with the
	 * same features in the same order, as SequenceMiner gives them
	 * @param traceList
	 * @return the instances
	 */
	public Instances encodeTraces(List<Map.Entry<String, LinkedHashMap<String, Integer>>> traceList) {
		List<LinkedHashMap<String, Integer>> traceCounts = new ArrayList<LinkedHashMap<String, Integer>>();
		List<String> traceLabels = new ArrayList<String>();
		for (Map.Entry<String, LinkedHashMap<String, Integer>> trace : traceList) {
			traceLabels.add(trace.getKey());
			traceCounts.add(trace.getValue());
		}
		List<String> featureNames = traceCounts.isEmpty() ? new ArrayList<String>()
				: new ArrayList<String>(traceCounts.get(0).keySet());
		return createInstances(featureNames, traceCounts, traceLabels);
	}
}
