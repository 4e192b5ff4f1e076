package pridatix.godata.deviance_mining.utility;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import context.arch.intelligibility.expression.Comparison;
import context.arch.intelligibility.expression.Expression;
import weka_predictions.data_predictions.ResultDecisionTree;

/**
 * Exports results as JSON
 */
public class JsonUtilities {

	/**
	 * Export decision tree rules as JSON: the mode, and each rule with its conditions, support,
	 * confidence and label. A condition holds the feature's name, relationship and value, and the
	 * activities of the feature: its list in encodingMap, else the name alone.
	 * @param rules
	 * @param mode
	 * @param encodingMap
	 * @return the JSON object
	 */
	public static JSONObject exportListRDTToJson(List<ResultDecisionTree> rules, UtilitiesCommon.Mode mode,
			Map<String, ? extends List<String>> encodingMap) {
		JSONArray rulesJson = new JSONArray();
		for (ResultDecisionTree rule : rules) {
			JSONArray conditions = new JSONArray();
			for (Expression expression : rule.getExpressions()) {
				Comparison comparison = (Comparison) expression;
				String name = comparison.getName();
				List<String> activities = encodingMap.containsKey(name) ? encodingMap.get(name) : Collections.singletonList(name);
				conditions.put(new JSONObject().put("feature", name).put("relationship", comparison.getRelationship())
						.put("value", JSONObject.stringToValue(comparison.getValue().toString()))
						.put("activities", new JSONArray(activities)));
			}
			rulesJson.put(new JSONObject().put("conditions", conditions).put("support", rule.getSupport())
					.put("confidence", rule.getConfidence()).put("label", rule.getLabel()));
		}
		return new JSONObject().put("mode", String.valueOf(mode)).put("rules", rulesJson);
	}
}
