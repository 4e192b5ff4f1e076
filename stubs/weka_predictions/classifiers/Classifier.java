/*
 * Stand-in for the weka_predictions library, which no registry serves: Weka's Classifier.
 */
package weka_predictions.classifiers;

public interface Classifier extends weka.classifiers.Classifier {
}
