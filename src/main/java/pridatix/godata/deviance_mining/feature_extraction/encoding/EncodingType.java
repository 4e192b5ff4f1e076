package pridatix.godata.deviance_mining.feature_extraction.encoding;

/**
 * How a feature is encoded in a trace: the number of times it occurs, or 1 when it occurs and
 * 0 when not
 */
public enum EncodingType {
	FREQUENCY, BINARY
}
