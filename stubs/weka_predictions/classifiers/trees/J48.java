/*
 * Stand-in for the weka_predictions library, which no registry serves: Weka's J48, whose built
 * tree it hands on as J48_predictions.
 */
package weka_predictions.classifiers.trees;

import weka_predictions.classifiers.Classifier;
import weka_predictions.classifiers.trees.j48.J48_predictions;

public class J48 extends weka.classifiers.trees.J48 implements Classifier {

	/**
	 * The rules of the built tree
	 */
	public J48_predictions getPredictions() {
		return new J48_predictions(m_root);
	}
}
