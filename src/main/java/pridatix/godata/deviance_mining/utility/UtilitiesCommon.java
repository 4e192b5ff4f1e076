package pridatix.godata.deviance_mining.utility;

/**
 * Definitions shared by the whole program
 */
public class UtilitiesCommon {

	/**
	 * The feature types a log can be encoded by: sequence patterns, individual activities or
	 * activity sets
	 */
	public enum Mode {
		SEQUENCE, ACTIVITY, ACTIVITY_SET
	}
}
