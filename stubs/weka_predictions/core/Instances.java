/*
 * Stand-in for the weka_predictions library, which no registry serves: Weka's Instances.
 */
package weka_predictions.core;

import java.util.ArrayList;

import weka.core.Attribute;

public class Instances extends weka.core.Instances {

	public Instances(String name, ArrayList<Attribute> attInfo, int capacity) {
		super(name, attInfo, capacity);
	}
}
