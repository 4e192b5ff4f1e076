package pridatix.godata.deviance_mining.classification;

import weka_predictions.classifiers.trees.J48;
import weka_predictions.classifiers.trees.j48.J48_predictions;
import weka_predictions.core.Instances;

/**
 * A J48 decision tree over encoded traces, whose class is the last attribute
 */
public class DecisionTreeJ48 {

	private Instances instances;
	private J48 tree;

	public DecisionTreeJ48(Instances instances) {
		this.instances = instances;
		instances.setClassIndex(instances.numAttributes() - 1);
	}

	/**
	 * Build the tree on the instances
	 * @throws Exception
	 */
	public void classify() throws Exception {
		tree = new J48();
		tree.buildClassifier(instances);
	}

	/**
	 * The rules of the built tree
	 */
	public J48_predictions buildDecisionTree() {
		return tree.getPredictions();
	}
}
