/*
 * Stand-in for the weka_predictions library, which no registry serves: the rules of a node of
 * a J48 tree built by Weka, one for each leaf under it.
 */
package weka_predictions.classifiers.trees.j48;

import java.util.Map;
import java.util.Vector;

import context.arch.intelligibility.expression.Comparison;
import context.arch.intelligibility.expression.Expression;
import weka.classifiers.trees.j48.ClassifierSplitModel;
import weka.classifiers.trees.j48.ClassifierTree;
import weka.classifiers.trees.j48.Distribution;
import weka.core.Instances;
import weka_predictions.data_predictions.Result;
import weka_predictions.data_predictions.ResultDecisionTree;

public class J48_predictions {

	private final ClassifierTree tree;

	public J48_predictions(ClassifierTree tree) {
		this.tree = tree;
	}

	/**
	 * Puts into results the ResultDecisionTree of each leaf under this node, keyed by the
	 * conditions on the path to it
	 * @param conditions the conditions on the path to this node, null for none
	 * @param results
	 * @return results
	 */
	public Map<String, Result> computeConditionInfo(Vector<Expression> conditions, Map<String, Result> results) {
		if (conditions == null) {
			conditions = new Vector<Expression>();
		}
		Instances data = tree.getTrainingData();
		ClassifierSplitModel model = tree.getLocalModel();
		if (tree.isLeaf()) {
			Distribution distribution = model.distribution();
			int leafClass = distribution.maxClass();
			results.put(conditions.toString(), new ResultDecisionTree(conditions, distribution.total(),
					distribution.prob(leafClass), data.classAttribute().value(leafClass)));
		} else {
			for (int i = 0; i < tree.getSons().length; i++) {
				// rightSide is the relationship and the value, such as " <= 2.5"
				String[] side = model.rightSide(i, data).trim().split(" ", 2);
				Vector<Expression> sonConditions = new Vector<Expression>(conditions);
				sonConditions.add(new Comparison(model.leftSide(data).trim(), side[1], side[0]));
				new J48_predictions(tree.getSons()[i]).computeConditionInfo(sonConditions, results);
			}
		}
		return results;
	}
}
