/*
 * Unchecked exception raised when a mode-specific option is absent; the message constructor
 * prefixes the option name with a fixed phrase, e.g. "Following argument is missing: patternType".
 */
package pridatix.godata.deviance_mining.main;

public class MissingArgumentException extends RuntimeException {

	public MissingArgumentException() {

	}

	public MissingArgumentException(String message) {
		super("Following argument is missing: " + message);
	}

}
