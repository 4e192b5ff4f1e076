/*
 * Stand-in for the weka_predictions library, which no registry serves: Weka's Evaluation.
 */
package weka_predictions.classifiers;

import weka.core.Instances;

public class Evaluation extends weka.classifiers.Evaluation {

	public Evaluation(Instances data) throws Exception {
		super(data);
	}
}
