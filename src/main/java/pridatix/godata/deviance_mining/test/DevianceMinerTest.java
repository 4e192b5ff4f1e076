/*
 * Runs the deviance-mining pipeline from start to end on a fixed XES log. The log is labelled and
 * its traces are encoded in the way CURRENT_MODE picks: activity frequencies, activity sets or
 * mined sequence patterns. A J48 tree is trained on the result, and its label-"1" rules are kept
 * and printed, both as text and as JSON. The static settings drive both getInstances and
 * devianceMinerTest. EncodingResults carries the instances and whichever lookup map the mode
 * filled from the first step to the second, where sequence-pattern feature names are turned back
 * into activity names.
 */
package pridatix.godata.deviance_mining.test;

import context.arch.intelligibility.expression.Comparison;
import context.arch.intelligibility.expression.Expression;

import pridatix.godata.deviance_mining.classification.DecisionTreeJ48;
import pridatix.godata.deviance_mining.feature_extraction.encoding.Encoder;
import pridatix.godata.deviance_mining.feature_extraction.encoding.EncodingType;
import pridatix.godata.deviance_mining.feature_extraction.encoding.IndividualActivityEncoder;
import pridatix.godata.deviance_mining.feature_extraction.encoding.SetBasedEncoder;
import pridatix.godata.deviance_mining.feature_extraction.sequence_mining.SequenceMiner;
import pridatix.godata.deviance_mining.log_preprocessing.LogPreparator;
import pridatix.godata.deviance_mining.log_preprocessing.data_type.LabellingType;
import pridatix.godata.deviance_mining.utility.JsonUtilities;
import pridatix.godata.deviance_mining.utility.UtilitiesCommon;
import pridatix.godata.deviance_mining.utility.XLogReader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.deckfour.xes.model.XLog;
import org.json.JSONObject;

import weka_predictions.classifiers.trees.j48.J48_predictions;
import weka_predictions.core.Instances;
import weka_predictions.data_predictions.Result;
import weka_predictions.data_predictions.ResultDecisionTree;

public class DevianceMinerTest {
    /**
     * MIN_SUP, COVERAGE_THRES and SEQUENCE_PATTERN are read only in SEQUENCE mode, where they are
     * passed to the sequence miner.
     */
    private static Double MIN_SUP = 0.01;
    private static Integer COVERAGE_THRES = 5;
    private static String INPUT_PATH = "./logs";
    private static String OUTPUT_PATH = "./output";
    private static String SEQUENCE_PATTERN = "MRA";
    private static String INPUT_LOG_PATH = "logs" + File.separator + "multi.xes";

    /**
     * Chooses the encoder branch in getInstances and decides whether rule condition names are
     * decoded in devianceMinerTest.
     */
    private static UtilitiesCommon.Mode CURRENT_MODE = UtilitiesCommon.Mode.SEQUENCE;

    /**
     * When true, traces are labelled by LabellingType.THIRD_QUARTILE_DURATION; when false, the
     * labels already in the log are used.
     */
    private static Boolean REQUIRES_LABELLING = true;

    public static void main(String[] args) {
        devianceMinerTest(INPUT_LOG_PATH);
    }

    /**
     * Which fields get filled depends on the mode: ACTIVITY fills only instances, ACTIVITY_SET
     * also fills encodingMap, and SEQUENCE also fills activityCharMap.
     */
    public static class EncodingResults {
        Instances instances = null;
        Map<String, String> activityCharMap = null;
        HashMap<String, ArrayList<String>> encodingMap = null;
    }

    public static EncodingResults getInstances(String inputLogPath) throws Exception {
        // Read the XES log file
        XLogReader.openLog(inputLogPath);

        List<XLog> labelledLogs = null;

        if (REQUIRES_LABELLING) {
            // Label the log
            labelledLogs = LogPreparator.prepareLog(inputLogPath, LabellingType.THIRD_QUARTILE_DURATION);
        }

        else {
            labelledLogs = LogPreparator.prepareLog(inputLogPath);
            System.out.println("No log labelling, using predetermined labels");
        }

        // Uses the third log that prepareLog returns; if the list has fewer than three logs, get
        // throws IndexOutOfBoundsException.
        XLog labelledLog = labelledLogs.get(2);
        EncodingResults result = new EncodingResults();

        Encoder encoder = null;
        if (CURRENT_MODE == UtilitiesCommon.Mode.ACTIVITY) {
            // Encode the traces
            encoder = new IndividualActivityEncoder(EncodingType.FREQUENCY);
            // The encoder is trained on the same log it then encodes.
            encoder.trainEncoder(labelledLog);
            result.instances = ((IndividualActivityEncoder) encoder).encodeTraces(labelledLog);
        }

        else if (CURRENT_MODE == UtilitiesCommon.Mode.ACTIVITY_SET) {
            encoder = new SetBasedEncoder(EncodingType.FREQUENCY,
                    0.5, 5);
            encoder.trainEncoder(labelledLog);
            result.instances = ((SetBasedEncoder) encoder).encodeTraces(labelledLog);
            result.encodingMap = ((SetBasedEncoder) encoder).getEncodingMap();
        }

        else if (CURRENT_MODE == UtilitiesCommon.Mode.SEQUENCE) {
            encoder = new IndividualActivityEncoder(EncodingType.FREQUENCY);

            // The patterns are mined and encoded on the labelled log; decodeSequencePattern needs
            // the activity-to-code map later to turn pattern names back into activities.
            SequenceMiner sM = new SequenceMiner(labelledLog);
            // The same labelled log is passed in all three log positions, and OUTPUT_PATH is
            // handed to the miner. The instances are then built from the miner's training list,
            // not directly from the log.
            sM.mineSequenceFeatures(MIN_SUP, COVERAGE_THRES, SEQUENCE_PATTERN, labelledLog, labelledLog, labelledLog, OUTPUT_PATH);
            result.instances = ((IndividualActivityEncoder) encoder).encodeTraces(sM.getTrainInstanceArrayList());
            result.activityCharMap = sM.getActivityCharMap();
        }

        return result;
    }

    public static void devianceMinerTest(String input_log_path) {
        // Any exception from any step is caught at the end and only printed, so a failure ends the
        // run without a result.
        try {
            EncodingResults actInst = getInstances(input_log_path);
            // ACTIVITY and SEQUENCE modes leave encodingMap null. An empty map lets the decoding
            // step put entries into it and gives the JSON export a map to read.
            if (actInst.encodingMap == null) {
                actInst.encodingMap = new HashMap<String, ArrayList<String>>();
            }
            DecisionTreeJ48 j48 = new DecisionTreeJ48(actInst.instances);
            j48.classify();

            J48_predictions decisionTree = j48.buildDecisionTree();

            ArrayList<ResultDecisionTree> resultTrees = new ArrayList<ResultDecisionTree>();
            // Each value is cast to ResultDecisionTree below, so a Result of any other type raises
            // ClassCastException, which the outer handler catches.
            Map<String, Result> results = decisionTree.computeConditionInfo(null, new HashMap<String, Result>());

            for (Map.Entry<String, Result> result : results.entrySet()) {
                ResultDecisionTree dTResult = (ResultDecisionTree) result.getValue();
                Vector<Expression> expressions = dTResult.getExpressions();
                Vector<Expression> newExpressions = new Vector<Expression>();
                // Only Comparison conditions are kept; any other kind of expression is dropped
                // from the rebuilt rule.
                for (Expression expression : expressions) {
                    if (expression instanceof Comparison) {
                        Comparison exprComp = (Comparison) expression;
                        String sequencePatternString = exprComp.getName();

                        Comparison newExprComp;
                        if (CURRENT_MODE == UtilitiesCommon.Mode.SEQUENCE) {
                            // Replace the encoded pattern name with the decoded activity sequence
                            List<String> sequencePattern = decodeSequencePattern(sequencePatternString, actInst.activityCharMap);
                            // Only the name changes, while the value and relationship are kept.
                            // The new name is the list's toString, e.g. ["a-1", "b-2"] becomes
                            // "[a-1, b-2]".
                            newExprComp = new Comparison(sequencePattern.toString(),
                                    exprComp.getValue(),
                                    exprComp.getRelationship());
                            // Maps that printed name back to its activity list so the JSON export
                            // can resolve it.
                            actInst.encodingMap.put(sequencePattern.toString(), new ArrayList<String>(sequencePattern));
                        }
                        else {
                            newExprComp = new Comparison(sequencePatternString,
                                    exprComp.getValue(),
                                    exprComp.getRelationship());
                        }

                        newExpressions.add(newExprComp);
                    }
                }
                // Keeps a rule only if its label is the string "1" and at least one comparison
                // survived the filter.
                if (!newExpressions.isEmpty() && "1".equals(dTResult.getLabel())) {
                    ResultDecisionTree newDTResult = new ResultDecisionTree(newExpressions,
                            dTResult.getSupport(),
                            dTResult.getConfidence(),
                            dTResult.getLabel());
                    resultTrees.add(newDTResult);
                }
            }

            for (ResultDecisionTree rdt : resultTrees) {
                System.out.println(rdt.simplifiedPrettyString());
            }

            // Both the mode and the pattern map are passed, so the export can turn feature names
            // back into what they stand for.
            JSONObject rulesJson = JsonUtilities.exportListRDTToJson(resultTrees,
                    CURRENT_MODE, actInst.encodingMap);

            System.out.println("Output string in json");
            System.out.println(rulesJson.toString(4));
        }

        catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Greedy prefix decoding. Only map entries whose trimmed key contains "-" are used, and the
     * first code in map iteration order that prefixes the remaining text wins. With {"a-1"→"A",
     * "b-2"→"B"}, "ABA" gives [a-1, b-2, a-1]. An empty pattern returns an empty list.
     */
    public static List<String> decodeSequencePattern(String sequencePatternString,
                                                     Map<String, String> activityCharMap) throws Exception {
        List<String> activitySequence = new ArrayList<String>();
        String tempSequencePatternString = sequencePatternString;

        // Consume the pattern prefix by prefix, matching activity codes
        while(!tempSequencePatternString.isEmpty()) {
            boolean found = false;
            Iterator it = activityCharMap.entrySet().iterator();
            while (!found && it.hasNext()) {
                Map.Entry<String, String> eSet = (Map.Entry<String, String>) it.next();
                String activityName = eSet.getKey().trim();
                if (activityName.contains("-")) {
                    String activityCode = eSet.getValue().trim();
                    if (tempSequencePatternString.startsWith(activityCode)) {
                        found = true;
                        activitySequence.add(activityName);
                        tempSequencePatternString = tempSequencePatternString.substring(activityCode.length());
                    }
                }
            }
            // Stops with an exception when no code prefixes the rest: with the map above, "ABX"
            // consumes A and B and then fails on "X".
            if (!found && !tempSequencePatternString.isEmpty()) {
                throw new Exception("Infinite loop: " + tempSequencePatternString);
            }
        }

        return activitySequence;
    }
}
