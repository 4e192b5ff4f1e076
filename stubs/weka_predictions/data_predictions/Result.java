/*
 * Stand-in for the weka_predictions library, which no registry serves: a result that a
 * classifier's rules give.
 */
package weka_predictions.data_predictions;

public abstract class Result {
}
