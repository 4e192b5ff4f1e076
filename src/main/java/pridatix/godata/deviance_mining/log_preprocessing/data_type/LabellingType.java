package pridatix.godata.deviance_mining.log_preprocessing.data_type;

/**
 * The different ways of labelling traces when preparing a log
 */
public enum LabellingType {

	
		/**
		 * Names of trace duration statistics used for labelling; the shown preparation code only
		 * ever passes THIRD_QUARTILE_DURATION.
		 */
		AVERAGE_DURATION, FIRST_QUARTILE_DURATION, MEAN_DURATION, THIRD_QUARTILE_DURATION
	
	
}
