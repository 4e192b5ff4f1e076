package pridatix.godata.deviance_mining.feature_extraction.sequence_mining;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.deckfour.xes.model.XAttribute;
import org.deckfour.xes.model.XEvent;
import org.deckfour.xes.model.XLog;
import org.deckfour.xes.model.XTrace;

import pridatix.godata.deviance_mining.utility.LogUtilities;

/**
 * Mines sequence patterns from the traces of a log: each activity gets a one-letter code, each
 * trace is the string of its events' codes, and a pattern is named by the codes of its
 * activities. The pattern types are MR (maximal repeats), TR (tandem repeats), and MRA and TRA,
 * their alphabets.
 */
public class SequenceMiner {

	/**
	 * Each activity of the log, as concept:name-lifecycle:transition, to its code
	 */
	private Map<String, String> activityCharMap = new LinkedHashMap<String, String>();
	/**
	 * Each train trace, and each test trace, as its label and its count of every taken pattern
	 */
	private ArrayList<Map.Entry<String, LinkedHashMap<String, Integer>>> trainInstanceArrayList;
	private ArrayList<Map.Entry<String, LinkedHashMap<String, Integer>>> testInstanceArrayList;

	/**
	 * Give each activity of the log its code, the next letter
	 * @param log
	 */
	public SequenceMiner(XLog log) {
		char code = 'A';
		for (XTrace trace : log) {
			for (XEvent event : trace) {
				if (!activityCharMap.containsKey(getActivity(event))) {
					while (!Character.isLetter(code)) {
						code++;
					}
					activityCharMap.put(getActivity(event), String.valueOf(code++));
				}
			}
		}
	}

	/**
	 * The activity of an event; an event without a lifecycle:transition counts as complete
	 */
	private static String getActivity(XEvent event) {
		XAttribute transition = event.getAttributes().get("lifecycle:transition");
		return LogUtilities.getNameFromEvent(event) + "-" + (transition == null ? "complete" : transition.toString());
	}

	private List<String> encodeTraces(XLog log) {
		List<String> sequences = new ArrayList<String>();
		for (XTrace trace : log) {
			StringBuilder sequence = new StringBuilder();
			for (XEvent event : trace) {
				sequence.append(activityCharMap.get(getActivity(event)));
			}
			sequences.add(sequence.toString());
		}
		return sequences;
	}

	/**
	 * Mine the patterns of a type from the train log, keep those that occur in at least minSup's
	 * share of its traces, and take them, highest share first, until every train trace that holds
	 * a kept pattern holds at least coverageThreshold taken ones, or none are left. The train and
	 * test logs are then given as their counts of the taken patterns.
	 * @param minSup
	 * @param coverageThreshold
	 * @param patternType MR, TR, MRA or TRA
	 * @param trainLog
	 * @param testLog
	 * @param fullLog
	 * @param outputPath
	 */
	public void mineSequenceFeatures(Double minSup, Integer coverageThreshold, String patternType, XLog trainLog,
			XLog testLog, XLog fullLog, String outputPath) {
		List<String> trainSequences = encodeTraces(trainLog);
		// Each repeat to the pattern it stands for: itself, or for MRA and TRA its alphabet
		Map<String, String> repeatPatterns = new HashMap<String, String>();
		for (String repeat : patternType.startsWith("TR") ? findTandemRepeats(trainSequences)
				: findMaximalRepeats(trainSequences)) {
			repeatPatterns.put(repeat, patternType.endsWith("A") ? getAlphabet(repeat) : repeat);
		}

		List<Map<String, Integer>> trainCounts = countPatterns(trainSequences, repeatPatterns);
		// Patterns by name, so that those with the same share are taken in that order
		Map<String, Integer> patternSupports = new TreeMap<String, Integer>();
		for (Map<String, Integer> patternCounts : trainCounts) {
			for (String pattern : patternCounts.keySet()) {
				patternSupports.merge(pattern, 1, Integer::sum);
			}
		}
		List<String> keptPatterns = new ArrayList<String>();
		for (Map.Entry<String, Integer> patternSupport : patternSupports.entrySet()) {
			if (patternSupport.getValue() >= minSup * trainSequences.size()) {
				keptPatterns.add(patternSupport.getKey());
			}
		}
		keptPatterns.sort((a, b) -> patternSupports.get(b) - patternSupports.get(a));

		boolean[] holdsKept = new boolean[trainSequences.size()];
		for (int i = 0; i < trainSequences.size(); i++) {
			holdsKept[i] = keptPatterns.stream().anyMatch(trainCounts.get(i)::containsKey);
		}
		List<String> takenPatterns = new ArrayList<String>();
		int[] takenCounts = new int[trainSequences.size()];
		for (String pattern : keptPatterns) {
			boolean covered = true;
			for (int i = 0; i < trainSequences.size(); i++) {
				covered &= takenCounts[i] >= coverageThreshold || !holdsKept[i];
			}
			if (covered) {
				break;
			}
			takenPatterns.add(pattern);
			for (int i = 0; i < trainSequences.size(); i++) {
				takenCounts[i] += trainCounts.get(i).containsKey(pattern) ? 1 : 0;
			}
		}

		trainInstanceArrayList = getInstanceArrayList(trainLog, trainCounts, takenPatterns);
		testInstanceArrayList = getInstanceArrayList(testLog, countPatterns(encodeTraces(testLog), repeatPatterns), takenPatterns);
	}

	/**
	 * The sequences that occur twice in a row somewhere in a trace, and are no repetition of a
	 * shorter sequence themselves
	 */
	private static Set<String> findTandemRepeats(List<String> sequences) {
		Set<String> repeats = new HashSet<String>();
		for (String sequence : sequences) {
			for (int start = 0; start < sequence.length(); start++) {
				for (int length = 1; start + 2 * length <= sequence.length(); length++) {
					String repeat = sequence.substring(start, start + length);
					if (sequence.startsWith(repeat, start + length) && (repeat + repeat).indexOf(repeat, 1) == length) {
						repeats.add(repeat);
					}
				}
			}
		}
		return repeats;
	}

	/**
	 * The sequences that occur at least twice in the traces and cannot be extended by the
	 * activity before them or after them without losing an occurrence
	 */
	private static Set<String> findMaximalRepeats(List<String> sequences) {
		// Each sequence to its number of occurrences and the code before and after them all:
		// NONE before the first occurrence, MIXED once they differ or one is at a trace's end
		final int NONE = -2, MIXED = -1;
		Map<String, int[]> occurrences = new HashMap<String, int[]>();
		for (String sequence : sequences) {
			for (int start = 0; start < sequence.length(); start++) {
				for (int end = start + 1; end <= sequence.length(); end++) {
					int before = start > 0 ? sequence.charAt(start - 1) : MIXED;
					int after = end < sequence.length() ? sequence.charAt(end) : MIXED;
					int[] occurrence = occurrences.computeIfAbsent(sequence.substring(start, end), s -> new int[] {0, NONE, NONE});
					occurrence[0]++;
					occurrence[1] = occurrence[1] == NONE || occurrence[1] == before ? before : MIXED;
					occurrence[2] = occurrence[2] == NONE || occurrence[2] == after ? after : MIXED;
				}
			}
		}
		Set<String> repeats = new HashSet<String>();
		for (Map.Entry<String, int[]> occurrence : occurrences.entrySet()) {
			int[] counts = occurrence.getValue();
			if (counts[0] >= 2 && counts[1] == MIXED && counts[2] == MIXED) {
				repeats.add(occurrence.getKey());
			}
		}
		return repeats;
	}

	/**
	 * The set of codes of a sequence, in code order
	 */
	private static String getAlphabet(String sequence) {
		StringBuilder alphabet = new StringBuilder();
		sequence.chars().distinct().sorted().forEach(code -> alphabet.append((char) code));
		return alphabet.toString();
	}

	/**
	 * For each sequence, the number of places where each pattern occurs, that is where any
	 * repeat that stands for it does
	 */
	private static List<Map<String, Integer>> countPatterns(List<String> sequences, Map<String, String> repeatPatterns) {
		List<Map<String, Integer>> sequenceCounts = new ArrayList<Map<String, Integer>>();
		for (String sequence : sequences) {
			Map<String, Integer> patternCounts = new HashMap<String, Integer>();
			for (int start = 0; start < sequence.length(); start++) {
				for (int end = start + 1; end <= sequence.length(); end++) {
					String pattern = repeatPatterns.get(sequence.substring(start, end));
					if (pattern != null) {
						patternCounts.merge(pattern, 1, Integer::sum);
					}
				}
			}
			sequenceCounts.add(patternCounts);
		}
		return sequenceCounts;
	}

	private static ArrayList<Map.Entry<String, LinkedHashMap<String, Integer>>> getInstanceArrayList(XLog log,
			List<Map<String, Integer>> patternCounts, List<String> takenPatterns) {
		ArrayList<Map.Entry<String, LinkedHashMap<String, Integer>>> instances = new ArrayList<Map.Entry<String, LinkedHashMap<String, Integer>>>();
		for (int i = 0; i < log.size(); i++) {
			LinkedHashMap<String, Integer> takenCounts = new LinkedHashMap<String, Integer>();
			for (String pattern : takenPatterns) {
				takenCounts.put(pattern, patternCounts.get(i).getOrDefault(pattern, 0));
			}
			instances.add(new AbstractMap.SimpleEntry<String, LinkedHashMap<String, Integer>>(
					LogUtilities.getLabelFromTrace(log.get(i)), takenCounts));
		}
		return instances;
	}

	public Map<String, String> getActivityCharMap() {
		return activityCharMap;
	}

	public ArrayList<Map.Entry<String, LinkedHashMap<String, Integer>>> getTrainInstanceArrayList() {
		return trainInstanceArrayList;
	}

	public ArrayList<Map.Entry<String, LinkedHashMap<String, Integer>>> getTestInstanceArrayList() {
		return testInstanceArrayList;
	}
}
