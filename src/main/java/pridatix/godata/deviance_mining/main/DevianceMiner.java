/*
 * Turns an event log into encoded training instances and mines deviance rules from them. A log is
 * read and labelled through LogPreparator, cut down to COMPLETE lifecycle events, then encoded by
 * individual activities, activity sets or mined sequence patterns, depending on the mode chosen at
 * construction. run trains a J48 tree on the whole log, keeps the rule results labelled "1",
 * decodes sequence patterns back into activity names and stores the rules as JSON for
 * getOutputJsonString. benchmarkRun instead splits the log 80/20, writes both parts as ARFF files
 * and prints accuracy and AUC. The configuration fields are set once in a constructor and read by
 * the later steps.
 */
package pridatix.godata.deviance_mining.main;

import context.arch.intelligibility.expression.Comparison;
import context.arch.intelligibility.expression.Expression;

import pridatix.godata.deviance_mining.classification.DecisionTreeJ48;
import pridatix.godata.deviance_mining.feature_extraction.encoding.Encoder;
import pridatix.godata.deviance_mining.feature_extraction.encoding.EncodingType;
import pridatix.godata.deviance_mining.feature_extraction.encoding.IndividualActivityEncoder;
import pridatix.godata.deviance_mining.feature_extraction.encoding.SetBasedEncoder;
import pridatix.godata.deviance_mining.feature_extraction.sequence_mining.SequenceMiner;
import pridatix.godata.deviance_mining.log_preprocessing.LogFilter;
import pridatix.godata.deviance_mining.log_preprocessing.LogPreparator;
import pridatix.godata.deviance_mining.log_preprocessing.data_type.LabellingType;
import pridatix.godata.deviance_mining.utility.JsonUtilities;
import pridatix.godata.deviance_mining.utility.LogUtilities;
import pridatix.godata.deviance_mining.utility.UtilitiesCommon;
import pridatix.godata.deviance_mining.utility.XLogReader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.deckfour.xes.extension.std.XConceptExtension;
import org.deckfour.xes.factory.XFactoryRegistry;
import org.deckfour.xes.model.XEvent;
import org.deckfour.xes.model.XLog;
import org.deckfour.xes.model.XTrace;
import org.deckfour.xes.model.impl.XAttributeMapImpl;
import org.json.JSONObject;

import weka_predictions.classifiers.Classifier;
import weka_predictions.classifiers.Evaluation;
import weka_predictions.classifiers.trees.J48;
import weka_predictions.classifiers.trees.j48.J48_predictions;
import weka_predictions.core.converters.ConverterUtils;
import weka_predictions.data_predictions.Result;
import weka_predictions.data_predictions.ResultDecisionTree;

/**
 * DevianceMiner is a main class, receives an input log and transforms it into
 * its encoded form. Optionally also prepares a log
 * 
 */
public class DevianceMiner {

	private String INPUT_PATH;
	private String OUTPUT_PATH;
	/**
	 * Set by selectMode; in the standard constructor it stays null if featureType matches none of
	 * the three names, and then none of the encoding branches in getInstances runs.
	 */
	private UtilitiesCommon.Mode CURRENT_MODE;
	private String SEQUENCE_PATTERN;
	private Double MIN_SUP;
	private Integer COVERAGE_THRES;
	private String INPUT_LOG_PATH;
	private Boolean REQUIRES_LABELLING;
	private EncodingType ENCODING_TYPE;
	private Double ACTIVITY_SET_THRESHOLD;
	/**
	 * Stays null until run reaches the JSON export; a run that throws earlier leaves it as it was.
	 */
	private String outputJsonString;
	
	//Variables used for encoding
	private HashMap<String, String> activityToEncoding;
	/**
	 * Inverse of activityToEncoding; preEncodeLog fills both together so a numeric code can be
	 * mapped back to its activity name.
	 */
	private HashMap<String, String> encodingToActivity;
	/**
	 * Trace name to numeric code, with encodingToTrace as its inverse; both are filled by
	 * preEncodeLog.
	 */
	private HashMap<String, String> traceToEncoding;
	private HashMap<String, String> encodingToTrace;


	//CONSTRUCTORS
	/**
	 * Blank constructor with default values
	 */
	public DevianceMiner() {
		// This constructor sets defaults only for these fields; the four encoding maps and
		// ENCODING_TYPE stay null.
		MIN_SUP = 0.01;
		COVERAGE_THRES = 5;
		INPUT_PATH = "./logs";
		OUTPUT_PATH = "./output";
		SEQUENCE_PATTERN = "MR";
		INPUT_LOG_PATH = "logs" + File.separator + "hospital_log.xes.gz";
		CURRENT_MODE = UtilitiesCommon.Mode.SEQUENCE;
		REQUIRES_LABELLING = true;
		ACTIVITY_SET_THRESHOLD = 0.8;
		
	}

	/**
	 * Standard constructor
	 * @param inputLogPath
	 * @param featureType
	 * @param patternType
	 * @param minSup
	 * @param coverageThresh
	 * @param requiresLabelling
	 * @param encodingType
	 * @param activitySetThreshold
	 */
	public DevianceMiner(String inputLogPath, String featureType, String patternType,
			Double minSup, Integer coverageThresh, Boolean requiresLabelling,
			String encodingType, double activitySetThreshold) {
		// The input and output folders are fixed here; only the log path comes from the caller.
		INPUT_PATH = "./logs";
		OUTPUT_PATH = "./output";
		INPUT_LOG_PATH = inputLogPath;
		// featureType must be non-null because selectMode calls equals on it.
		selectMode(featureType);
		SEQUENCE_PATTERN = patternType;
		REQUIRES_LABELLING = requiresLabelling;
		MIN_SUP = minSup;
		COVERAGE_THRES = coverageThresh;
		// encodingType must be non-null; a string other than "Frequency" or "Boolean" leaves
		// ENCODING_TYPE null.
		selectEncodingType(encodingType);
		ACTIVITY_SET_THRESHOLD = activitySetThreshold;
		activityToEncoding = new HashMap<String, String>();
		encodingToActivity = new HashMap<String, String>();
		traceToEncoding = new HashMap<String, String>();
		encodingToTrace = new HashMap<String, String>();
		
	}
	
	//MINING SUPPORT

	/**
	 * Select a mode from a given input string
	 * @param featureType
	 */
	private void selectMode(String featureType) {
		// Matching is exact and case-sensitive; any other string leaves CURRENT_MODE unchanged.
		if 		(featureType.equals("Sequence"))   { CURRENT_MODE = UtilitiesCommon.Mode.SEQUENCE;}
		else if (featureType.equals("Individual")) { CURRENT_MODE = UtilitiesCommon.Mode.ACTIVITY;}
		else if (featureType.equals("Set")) 	   { CURRENT_MODE = UtilitiesCommon.Mode.ACTIVITY_SET;}	
		
	}
	
	/**
	 * Select an encoding type from a given input string
	 * @param encodingType
	 */
	private void selectEncodingType(String encodingType) {
		// Exact, case-sensitive match; unmatched strings leave ENCODING_TYPE as it was.
		if 		(encodingType.equals("Frequency"))   { ENCODING_TYPE = EncodingType.FREQUENCY;}
		else if (encodingType.equals("Boolean")) { ENCODING_TYPE = EncodingType.BINARY;}	
		
	}
	
	/**
	 * Replace the names of traces and events with numeric encodings
	 * @param log
	 * @return the encoded log
	 */
	private XLog preEncodeLog(XLog log) {
		
		// Codes start at 1 and grow in first-seen order, and a name already in the map reuses its
		// code, so events A, B, A become 1, 2, 1.
		int traceNr = 1;
		int activityNr = 1;
		
		for (XTrace trace : log) 
		{
			
			String traceName = LogUtilities.getNameFromTrace(trace);
			if(!traceToEncoding.containsKey(traceName))
			{
				traceToEncoding.put(traceName, Integer.toString(traceNr));
				encodingToTrace.put(Integer.toString(traceNr), traceName);
				traceNr ++;
			}
			String encodedTraceName = traceToEncoding.get(traceName);
			// Renames the trace in place; the returned log is the same object as the argument.
			XConceptExtension.instance().assignName(trace, encodedTraceName);
			
			for(XEvent event : trace)
			{
				String eventName = LogUtilities.getNameFromEvent(event);
				
				if(!activityToEncoding.containsKey(eventName))
				{
					activityToEncoding.put(eventName, Integer.toString(activityNr));
					encodingToActivity.put(Integer.toString(activityNr), eventName);
					activityNr++;
				}
				String encodedEventName = activityToEncoding.get(eventName);
				XConceptExtension.instance().assignName(event, encodedEventName);	
			}
				
		 }
		
		 return log;
		
		
	}
	

	/**
	 * Prepare the given log for analysis
	 * @param inputLogPath
	 * @return
	 * @throws Exception
	 */
	private XLog prepareLog(String inputLogPath) throws Exception
	{
		List<XLog> labelledLogs = null;
		// With labelling on, traces are labelled by the third-quartile duration rule; otherwise
		// the labels already in the log are kept.
		if (REQUIRES_LABELLING) {
			labelledLogs = LogPreparator.prepareLog(inputLogPath,
					LabellingType.THIRD_QUARTILE_DURATION);
		}
		else {
			labelledLogs = LogPreparator.prepareLog(inputLogPath);
			System.out.println("No log labelling, using predetermined labels");
		}

		// Only the third log returned by LogPreparator is used, so the list must hold at least
		// three logs; it is then reduced to COMPLETE events.
		XLog labelledLog = labelledLogs.get(2);
		
		labelledLog = LogFilter.filterLifecycle(labelledLog, "COMPLETE");

		return labelledLog;
	}
	
	/**
	 * Get the traces of the log from startInclusive up to endExclusive
	 */
	private static XLog getPartLog(XLog log, int startInclusive, int endExclusive) {
		// Builds an empty log from the default factory with a new attribute map made from the
		// source log's attributes; the traces are then added as the same objects, not copies.
		XLog subLog = XFactoryRegistry.instance().currentDefault().createLog();
		subLog.setAttributes(new XAttributeMapImpl(log.getAttributes()));
		// endExclusive must not exceed log.size(); equal start and end give an empty log.
		for (int i = startInclusive; i < endExclusive; i++) {
			subLog.add(log.get(i));
		}
		return subLog;
	}

	/**
	 * Split the log into train and test
	 * @param log
	 * @param splitLogs
	 * @param testRatio
	 * @param shuffle
	 */
	public static void splitTrainTest(XLog log, List<XLog> splitLogs, Double testRatio, Boolean shuffle) {
		
		// Shuffling replaces the local reference, so the train, test and full-log entries all
		// follow the shuffled order.
		if (shuffle)
		{
			log = LogUtilities.shuffleLog(log);
		}

		int logSize = log.size();

		int trainStart = 0;
		// Train size is truncated: with 10 traces and testRatio 0.2, trainEnd = (int)(0.8 * 10) =
		// 8, so traces 0-7 are for training and 8-9 for testing.
		int trainEnd = (int) ((1 - testRatio) * logSize);

		int testStart = trainEnd;
		int testEnd = logSize;

		XLog trainLog = getPartLog(log, trainStart, trainEnd);
		XLog testLog = getPartLog(log, testStart, testEnd);
		
		// Appends in the fixed order train, test, full log; getInstancesBenchmark reads them at
		// indexes 0, 1 and 2, so splitLogs must start empty.
		splitLogs.add(trainLog);
		splitLogs.add(testLog);
		splitLogs.add(log);
	}
	
	/**
	 * Prepare the given log for analysis; the test ratio is not used
	 * @param inputLogPath
	 * @param test_ratio
	 * @return
	 * @throws Exception
	 */
	private XLog prepareRandomSplitLog(String inputLogPath, double test_ratio) throws Exception
	{
		// The log is opened directly before LogPreparator reads the same path; the value returned
		// by openLog is not kept.
		XLogReader.openLog(inputLogPath);
		List<XLog> labelledLogs = null;
		if (REQUIRES_LABELLING) {
			labelledLogs = LogPreparator.prepareLog(inputLogPath,
					LabellingType.THIRD_QUARTILE_DURATION);
		}
		else {
			labelledLogs = LogPreparator.prepareLog(inputLogPath);
			System.out.println("No log labelling, using predetermined labels");
		}

		XLog labelledLog = labelledLogs.get(2);
		
		labelledLog = LogFilter.filterLifecycle(labelledLog, "COMPLETE");
		
		return labelledLog;
		
	}


	//ENTRANCE methods
	/**
	 * Encode the given log according to the current mode
	 * @return EncodingResults
	 * @throws Exception
	 */
	public EncodingResults getInstances(XLog labelledLog) throws Exception
	{
		//Initialize place holder values
		EncodingResults result = new EncodingResults();
		// Only one branch runs for each mode; if CURRENT_MODE matches none of them, result keeps
		// all its fields null.
		Encoder encoder = null;
		
		if (CURRENT_MODE==UtilitiesCommon.Mode.ACTIVITY)
		{
			
			encoder = new IndividualActivityEncoder(ENCODING_TYPE);
			encoder.trainEncoder(labelledLog);
			// In activity mode only trainInstances is filled; the encoder is trained and applied
			// on the same log.
			result.trainInstances = ((IndividualActivityEncoder)encoder).encodeTraces(labelledLog);
			
		}
		else  if (CURRENT_MODE==UtilitiesCommon.Mode.ACTIVITY_SET)
		{
			// Set-based encoding also exposes its encoding map, which run later passes to the JSON
			// export.
			encoder = new SetBasedEncoder(ENCODING_TYPE, ACTIVITY_SET_THRESHOLD, 5);
		
			encoder.trainEncoder(labelledLog);
			result.trainInstances = ((SetBasedEncoder)encoder).encodeTraces(labelledLog);
			result.encodingMap = ((SetBasedEncoder)encoder).getEncodingMap();
			
		}
		else if (CURRENT_MODE==UtilitiesCommon.Mode.SEQUENCE)
		{
			
			//Initialize a sequence miner based on the log
			SequenceMiner sM = new SequenceMiner(labelledLog);
			
			encoder = new IndividualActivityEncoder(ENCODING_TYPE);
			// The same log is passed as train, test and full log, so the miner's train instances
			// cover every trace; this encoder is never trained because it only converts the
			// miner's instance list.
			sM.mineSequenceFeatures(MIN_SUP, COVERAGE_THRES, SEQUENCE_PATTERN, labelledLog, labelledLog, labelledLog, OUTPUT_PATH);
			result.trainInstances = ((IndividualActivityEncoder)encoder).encodeTraces(sM.getTrainInstanceArrayList());
			// The character map lets run turn mined pattern strings back into activity names.
			result.activityCharMap = sM.getActivityCharMap();
			
		}
		
		return result;
	}
	
	/**
	 * Encode the log split into a train and a test part, used for benchmarking
	 * @param labelledLog
	 * @return
	 * @throws Exception
	 */
	public EncodingResults getInstancesBenchmark(XLog labelledLog) throws Exception
	{
		//Initialize place holder values
		EncodingResults result = new EncodingResults();
		Encoder encoder = null;
		
		//Initialize splitting log structure
		ArrayList<XLog> splitLogs = new ArrayList<XLog>();
		
		
		// Fixed 80/20 split without shuffling: the last fifth of the log, in its current order,
		// becomes the test part.
		splitTrainTest(labelledLog,splitLogs, 0.2,false);
		
		
		if (CURRENT_MODE==UtilitiesCommon.Mode.ACTIVITY)
		{
			
			encoder = new IndividualActivityEncoder(ENCODING_TYPE);
			System.out.println("Training encoder");
			
			((IndividualActivityEncoder)encoder).populateLabels(splitLogs.get(2));
			// Labels are populated from the full log at index 2, while the encoder is trained on
			// the train part only; the test traces are then encoded with that trained encoder.
			encoder.trainEncoder(splitLogs.get(0));
			
			System.out.println("Encoding train instances");
			result.trainInstances = ((IndividualActivityEncoder)encoder).encodeTraces(splitLogs.get(0));
			
			System.out.println("Encoding test instances");
			result.testInstances = ((IndividualActivityEncoder) encoder).encodeTraces(splitLogs.get(1));
		}
		else  if (CURRENT_MODE==UtilitiesCommon.Mode.ACTIVITY_SET)
		{
			// Same flow as the activity branch but with the set-based encoder, which also returns
			// its encoding map.
			encoder = new SetBasedEncoder(ENCODING_TYPE, ACTIVITY_SET_THRESHOLD, 6);
		
			((SetBasedEncoder)encoder).populateLabels(splitLogs.get(2));
			encoder.trainEncoder(splitLogs.get(0));
			
			result.trainInstances = ((SetBasedEncoder)encoder).encodeTraces(splitLogs.get(0));
			result.testInstances = ((SetBasedEncoder)encoder).encodeTraces(splitLogs.get(1));
			result.encodingMap = ((SetBasedEncoder)encoder).getEncodingMap();
			
		}
		else if (CURRENT_MODE==UtilitiesCommon.Mode.SEQUENCE)
		{	
			
			//Initialize a sequence miner based on the log
			SequenceMiner sM = new SequenceMiner(splitLogs.get(2));
			
			System.out.println("Mining features");
			sM.mineSequenceFeatures(MIN_SUP, COVERAGE_THRES, SEQUENCE_PATTERN, splitLogs.get(0), splitLogs.get(1),  splitLogs.get(2), OUTPUT_PATH);
			
			
			encoder = new IndividualActivityEncoder(ENCODING_TYPE);
			System.out.println("Encoding train instances");
			result.trainInstances = ((IndividualActivityEncoder)encoder).encodeTraces(sM.getTrainInstanceArrayList());
			
			System.out.println("Encoding test instances");
			result.testInstances = ((IndividualActivityEncoder) encoder).encodeTraces(sM.getTestInstanceArrayList());
			
			result.activityCharMap = sM.getActivityCharMap();
		}
		
		return result;
	}



	//Run function for benchmarking
	public void benchmarkRun()
	{
		try {
			
			double TEST_RATIO = 0.2;
			
			XLog log = prepareRandomSplitLog(INPUT_LOG_PATH, TEST_RATIO);
			
			//Get the train instances and test instances for given log
			EncodingResults encodingResults = getInstancesBenchmark(log);
			
			//Check if encoding is null
			if(encodingResults.encodingMap == null) {encodingResults.encodingMap = new HashMap<String, ArrayList<String>>();}
			
			Classifier tree = new J48();
			
			System.out.println("Training tree");
			// The class attribute is taken to be the last column in both sets; it must be set
			// before buildClassifier and evaluateModel.
			encodingResults.trainInstances.setClassIndex(encodingResults.trainInstances.numAttributes() - 1);
			encodingResults.testInstances.setClassIndex(encodingResults.testInstances.numAttributes() - 1);
			
			//Printing some statistics of encoding
			System.out.println(log.size());
			System.out.println(encodingResults.trainInstances.size());
			System.out.println(encodingResults.testInstances.size());
			
			System.out.println("Hi");
			System.out.println(encodingResults.trainInstances.numAttributes());
			System.out.println(encodingResults.testInstances.numAttributes());
			
			
			
			// Relative path, so an output folder must exist under the working directory; a failed
			// write is printed and the run goes on to training.
			String outputTrainFilename = "output/train_encodings.arff";
            try {
                ConverterUtils.DataSink.write(outputTrainFilename, encodingResults.trainInstances);
                System.out.println("Saved train instances to: " + outputTrainFilename);
            } catch (Exception e) {
                System.err.println("Failed to save data to: " + outputTrainFilename);
                e.printStackTrace();
            }
            
            
			String outputTestFilename = "output/test_encodings.arff";
            try {
                ConverterUtils.DataSink.write(outputTestFilename, encodingResults.testInstances);
                System.out.println("Saved test instances to: " + outputTestFilename);
            } catch (Exception e) {
                System.err.println("Failed to save data to: " + outputTestFilename);
                e.printStackTrace();
            }
			
			
			
			// Evaluation is built from the training instances and then scores the tree on the test
			// set; pctCorrect gives a percentage from 0 to 100.
			tree.buildClassifier(encodingResults.trainInstances);
			Evaluation evaluation = new Evaluation(encodingResults.trainInstances);
			evaluation.evaluateModel(tree, encodingResults.testInstances);
			double accuracy = evaluation.pctCorrect();
			
			//Printing score
			System.out.println(String.format("ACCURACY: %.3f", accuracy));
			// AUC is computed for the class value at index 1.
			System.out.println(String.format("AUC: %.3f", evaluation.areaUnderROC(1)));
			System.out.println(tree);

		}
		catch (Exception e){
			// Any failure ends the benchmark after printing the stack trace; nothing is rethrown.
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Begin the run of the system
	 */
	public void run()
	{
		try {
			//Prepare the given log so that it is ready for mining
			XLog labelledLog = prepareLog(INPUT_LOG_PATH);

			//Get train instances only for the training log
			EncodingResults actInst = getInstances(labelledLog);
			
			//Check if encoding is empty
			if(actInst.encodingMap == null) {actInst.encodingMap = new HashMap<String, ArrayList<String>>();}
			
			//Initialize the classifier
			DecisionTreeJ48 j48 = new DecisionTreeJ48(actInst.trainInstances); 
		
			// The wrapper is asked to classify before the tree is taken from it;
			// computeConditionInfo then yields a map of results keyed by string.
			j48.classify();
		
			/** Getting the results **/
		
			J48_predictions decisionTree = j48.buildDecisionTree();

			ArrayList<ResultDecisionTree> resultTrees = new ArrayList<ResultDecisionTree>();
			
			Map<String, Result> results = decisionTree.computeConditionInfo(null, new HashMap<>());
			
	        for ( Map.Entry<String, Result> result : results.entrySet() )
	        {
	        	// The cast expects every value to be a ResultDecisionTree; any other type throws
	        	// and ends run in the catch below.
	        	ResultDecisionTree dTResult = (ResultDecisionTree)result.getValue();
	        	
	        	Vector<Expression> expressions = dTResult.getExpressions();
	        	
	        	Vector<Expression> newExpressions = new Vector<Expression>();
	        	
	        	
	        	for (Expression expression : expressions)
	        	{
				        // Only Comparison expressions are carried over; other expression types are
				        // dropped from the rule.
				        if (expression instanceof Comparison)
				        {
				        	Comparison exprComp = (Comparison)expression;
				        	String sequencePatternString = exprComp.getName();  
				        	
				        	Comparison newExprComp;
				        	//Decode sequence patterns back into activity names
				        	if(CURRENT_MODE==UtilitiesCommon.Mode.SEQUENCE)
				        	{
					        	// In sequence mode the comparison name is a string of activity
					        	// codes; its decoded list's toString form, such as [A-x, B-x],
					        	// becomes both the new name and the encodingMap key for that
					        	// activity list.
					        	List<String> sequencePattern = decodeSequencePattern(sequencePatternString, actInst.activityCharMap);
					        	
					        	newExprComp = new Comparison(sequencePattern.toString(), exprComp.getValue(), exprComp.getRelationship());
					 
					        	actInst.encodingMap.put(sequencePattern.toString(), new ArrayList<String>(sequencePattern));

				        	}
				        	else
				        	{
				        		newExprComp = new Comparison(sequencePatternString, exprComp.getValue(), exprComp.getRelationship());
				        	}
				        	
				        	newExpressions.add(newExprComp);
				        	
				        }
				      }//End adding expressions
	        	
	        	//Keep only the results with expressions and label 1
	        	if (!newExpressions.isEmpty() && "1".equals(dTResult.getLabel())) 
	        	{
	        		// Only results with at least one kept comparison and label "1" become rules;
	        		// calling equals on the constant also copes with a null label.
	        		ResultDecisionTree newDTResult = new ResultDecisionTree(newExpressions, dTResult.getSupport(), dTResult.getConfidence(), dTResult.getLabel());
				    resultTrees.add(newDTResult);
	        	}
	        }
	        
	              
	        for(ResultDecisionTree rdt : resultTrees) {
	            System.out.println(rdt.simplifiedPrettyString());    	
	        }
	        
	        //Export the deviance rules as json
	        JSONObject rulesJson = JsonUtilities.exportListRDTToJson(resultTrees,CURRENT_MODE,actInst.encodingMap);
	        // Stored with an indent of four spaces.
	        outputJsonString = rulesJson.toString(4);


		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Get the output json
	 * @return
	 */
	public String getOutputJsonString(){
		// Null until run has finished its export successfully.
		return outputJsonString;
	}
	
	
	/**
	 * Decode a mined sequence pattern into the activity names it consists of
	 */
	private static List<String> decodeSequencePattern(String sequencePatternString, Map<String, String> activityCharMap) throws Exception
	{
		// Greedy prefix decoding: each pass takes the first entry, in the map's iteration order,
		// whose key contains "-" and whose trimmed value starts the remaining text, records the
		// trimmed key and strips that code; with {A-x: a, B-x: b}, "ab" becomes [A-x, B-x], and an
		// empty pattern gives an empty list.
		List<String> activitySequence = new ArrayList<String>();
     	String tempSequencePatternString = sequencePatternString;
     	while(!tempSequencePatternString.isEmpty())
     	{
     		boolean found = false;
     		Iterator it = activityCharMap.entrySet().iterator();
     		
     		
     		while(!found && it.hasNext())
     		{

     			Map.Entry<String, String> eSet = (Map.Entry)it.next();
     			
     			String activityName = eSet.getKey().trim(); 
     			// Entries whose name has no hyphen are never used for decoding.
     			if (activityName.contains("-")) 
     			{
     				String activityCode = eSet.getValue().trim();

     				if (tempSequencePatternString.startsWith(activityCode))
     				{
     					found = true;
     					activitySequence.add(activityName);
     					tempSequencePatternString = tempSequencePatternString.substring(activityCode.length());
     				}
     			}
     			
     		}
     		
     		// If no code matches the remaining text the loop cannot advance, so it stops with an
     		// exception naming the undecodable rest.
     		if (!found && !tempSequencePatternString.isEmpty()) {throw new Exception("Infinite loop: " + tempSequencePatternString);}
     	
     	}
     	
		return activitySequence;
	}

}
