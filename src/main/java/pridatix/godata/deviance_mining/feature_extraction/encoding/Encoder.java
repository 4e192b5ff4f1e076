package pridatix.godata.deviance_mining.feature_extraction.encoding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.deckfour.xes.model.XEvent;
import org.deckfour.xes.model.XLog;
import org.deckfour.xes.model.XTrace;

import pridatix.godata.deviance_mining.utility.LogUtilities;
import weka.core.Attribute;
import weka.core.DenseInstance;
import weka_predictions.core.Instances;

/**
 * Encodes traces as Weka instances: one numeric attribute per feature, and the label of the
 * trace as the nominal class, last
 */
public abstract class Encoder {

	protected EncodingType encodingType;
	/**
	 * The labels seen so far, in sorted order, which are the values of the class
	 */
	protected TreeSet<String> labels = new TreeSet<String>();

	public Encoder(EncodingType encodingType) {
		this.encodingType = encodingType;
	}

	/**
	 * Learn the features of a log, and its labels
	 * @param log
	 */
	public abstract void trainEncoder(XLog log);

	/**
	 * Add the labels of a log to the class values
	 * @param log
	 */
	public void populateLabels(XLog log) {
		for (XTrace trace : log) {
			labels.add(LogUtilities.getLabelFromTrace(trace));
		}
	}

	/**
	 * The number of events of each activity in a trace
	 */
	protected static Map<String, Integer> countActivities(XTrace trace) {
		Map<String, Integer> activityCounts = new HashMap<String, Integer>();
		for (XEvent event : trace) {
			activityCounts.merge(LogUtilities.getNameFromEvent(event), 1, Integer::sum);
		}
		return activityCounts;
	}

	/**
	 * Build the instances of traces from their feature counts: BINARY gives 1 for a count above
	 * 0, any other encoding type the count; a feature missing from a trace's counts is 0
	 * @param featureNames
	 * @param traceCounts the counts of each trace
	 * @param traceLabels the label of each trace
	 * @return the instances, with the class index set
	 */
	protected Instances createInstances(List<String> featureNames, List<? extends Map<String, Integer>> traceCounts,
			List<String> traceLabels) {
		labels.addAll(traceLabels);
		ArrayList<Attribute> attributes = new ArrayList<Attribute>();
		for (String featureName : featureNames) {
			attributes.add(new Attribute(featureName));
		}
		Attribute classAttribute = new Attribute("Label", new ArrayList<String>(labels));
		attributes.add(classAttribute);
		Instances instances = new Instances("encodings", attributes, traceCounts.size());
		instances.setClass(classAttribute);
		for (int i = 0; i < traceCounts.size(); i++) {
			double[] values = new double[attributes.size()];
			for (int j = 0; j < featureNames.size(); j++) {
				int count = traceCounts.get(i).getOrDefault(featureNames.get(j), 0);
				values[j] = encodingType == EncodingType.BINARY ? Math.min(count, 1) : count;
			}
			values[featureNames.size()] = classAttribute.indexOfValue(traceLabels.get(i));
			instances.add(new DenseInstance(1, values));
		}
		return instances;
	}
}
