/*
 * Stand-in for the weka_predictions library, which no registry serves: the rule of a leaf of a
 * decision tree, the conditions on the path to it, the training instances that reach it
 * (support), the share of those that carry its label (confidence) and its label.
 */
package weka_predictions.data_predictions;

import java.util.Vector;

import context.arch.intelligibility.expression.Expression;

public class ResultDecisionTree extends Result {

	private final Vector<Expression> expressions;
	private final double support;
	private final double confidence;
	private final String label;

	public ResultDecisionTree(Vector<Expression> expressions, double support, double confidence, String label) {
		this.expressions = expressions;
		this.support = support;
		this.confidence = confidence;
		this.label = label;
	}

	public Vector<Expression> getExpressions() {
		return expressions;
	}

	public double getSupport() {
		return support;
	}

	public double getConfidence() {
		return confidence;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * The rule on one line: its conditions joined by AND, its label, support and confidence
	 */
	public String simplifiedPrettyString() {
		StringBuilder conditions = new StringBuilder();
		for (Expression expression : expressions) {
			conditions.append(conditions.length() == 0 ? "" : " AND ").append(expression);
		}
		return String.format("%s => %s (support: %.1f, confidence: %.3f)", conditions, label, support, confidence);
	}
}
