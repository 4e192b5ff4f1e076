/*
 * Holds what one encoding pass produces: train and, when benchmarking, test instances, plus the
 * sequence miner's character map or the set encoder's map; unset fields stay null.
 */
package pridatix.godata.deviance_mining.main;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import weka_predictions.core.Instances;

public class EncodingResults {
	
	Instances trainInstances; 
    Instances testInstances;
    Map<String, String> activityCharMap;
    HashMap<String, ArrayList<String>> encodingMap;
    
    //Constructor
    public EncodingResults(){
    	this.trainInstances = null;
    	this.testInstances = null;
    	this.activityCharMap = null;
    	this.encodingMap = null;
    	
    }
}
