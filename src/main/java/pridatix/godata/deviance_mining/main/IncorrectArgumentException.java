package pridatix.godata.deviance_mining.main;

/**
 * Custom runtime exception that can be thrown if wrong method arguments are
 * used by the programmer.
 * 
 * 
 */
public class IncorrectArgumentException extends RuntimeException {

	public IncorrectArgumentException() {
	}

	/**
	 * The message names the method that received the wrong argument.
	 */
	public IncorrectArgumentException(String method) {
		super("Incorrect argument to: " + method);
	}
}
