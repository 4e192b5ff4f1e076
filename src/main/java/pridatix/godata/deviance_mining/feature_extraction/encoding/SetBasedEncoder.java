package pridatix.godata.deviance_mining.feature_extraction.encoding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.deckfour.xes.model.XLog;
import org.deckfour.xes.model.XTrace;

import pridatix.godata.deviance_mining.utility.LogUtilities;
import weka_predictions.core.Instances;

/**
 * Encodes each trace by sets of activities that occur together: one feature per set found in
 * training, named by its activities as a list, e.g. "[A, B]"
 */
public class SetBasedEncoder extends Encoder {

	/**
	 * The least share of training traces that a set must occur in
	 */
	private double activitySetThreshold;
	private int maximumSetSize;
	/**
	 * The activity sets found in training, by their feature names
	 */
	private HashMap<String, ArrayList<String>> encodingMap = new HashMap<String, ArrayList<String>>();

	public SetBasedEncoder(EncodingType encodingType, double activitySetThreshold, int maximumSetSize) {
		super(encodingType);
		this.activitySetThreshold = activitySetThreshold;
		this.maximumSetSize = maximumSetSize;
	}

	/**
	 * Find the sets of 1 up to the maximum set size activities that occur together in at least
	 * the threshold's share of the traces of a log, and learn its labels. Larger sets grow from
	 * the sets found one size below, each by an activity that sorts after all of its own.
	 */
	public void trainEncoder(XLog log) {
		populateLabels(log);
		List<Map<String, Integer>> traceCounts = new ArrayList<Map<String, Integer>>();
		TreeSet<String> activities = new TreeSet<String>();
		for (XTrace trace : log) {
			traceCounts.add(countActivities(trace));
			activities.addAll(traceCounts.get(traceCounts.size() - 1).keySet());
		}
		List<ArrayList<String>> sets = new ArrayList<ArrayList<String>>();
		sets.add(new ArrayList<String>());
		for (int size = 1; size <= maximumSetSize && !sets.isEmpty(); size++) {
			List<ArrayList<String>> largerSets = new ArrayList<ArrayList<String>>();
			for (ArrayList<String> set : sets) {
				for (String activity : set.isEmpty() ? activities : activities.tailSet(set.get(set.size() - 1), false)) {
					ArrayList<String> largerSet = new ArrayList<String>(set);
					largerSet.add(activity);
					long support = traceCounts.stream().filter(counts -> setCount(largerSet, counts) > 0).count();
					if (support >= activitySetThreshold * log.size()) {
						largerSets.add(largerSet);
						encodingMap.put(largerSet.toString(), largerSet);
					}
				}
			}
			sets = largerSets;
		}
	}

	/**
	 * Encode the traces of a log by the activity sets found in training: the number of times a
	 * whole set occurs in a trace is the lowest count of its activities
	 * @param log
	 * @return the instances
	 */
	public Instances encodeTraces(XLog log) {
		List<String> featureNames = new ArrayList<String>(new TreeSet<String>(encodingMap.keySet()));
		List<Map<String, Integer>> traceCounts = new ArrayList<Map<String, Integer>>();
		List<String> traceLabels = new ArrayList<String>();
		for (XTrace trace : log) {
			Map<String, Integer> activityCounts = countActivities(trace);
			Map<String, Integer> setCounts = new HashMap<String, Integer>();
			for (String featureName : featureNames) {
				setCounts.put(featureName, setCount(encodingMap.get(featureName), activityCounts));
			}
			traceCounts.add(setCounts);
			traceLabels.add(LogUtilities.getLabelFromTrace(trace));
		}
		return createInstances(featureNames, traceCounts, traceLabels);
	}

	private static int setCount(List<String> set, Map<String, Integer> activityCounts) {
		return set.stream().mapToInt(activity -> activityCounts.getOrDefault(activity, 0)).min().getAsInt();
	}

	/**
	 * The activity sets found in training, by their feature names
	 */
	public HashMap<String, ArrayList<String>> getEncodingMap() {
		return encodingMap;
	}
}
