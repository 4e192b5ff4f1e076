/*
 * Stand-in for the weka_predictions library, which no registry serves: Weka's ConverterUtils,
 * whose DataSink writes Instances to a file of the type its name ends with.
 */
package weka_predictions.core.converters;

public class ConverterUtils extends weka.core.converters.ConverterUtils {
}
