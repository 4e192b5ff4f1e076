/*
 * Reads the command line with Apache Commons CLI, checks the feature, pattern and encoding choices
 * against fixed sets of names, and then builds a DevianceMiner and starts its benchmark run. Only
 * logFile is required by the parser. The remaining values start as local defaults and are replaced
 * by option values as each check passes. Sequence mode needs its own extra options and Set mode
 * needs its own, and each missing or malformed one is raised as an exception. Standard output is
 * redirected before any messages are printed, so everything printed after that goes to the chosen
 * file.
 */
package pridatix.godata.deviance_mining.main;

import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.MissingOptionException;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

public class Main {

    private static boolean RUN_GUI = true;

	/**
	 * Accepted featureType values, matched exactly and case-sensitively through contains, so
	 * "sequence" is rejected.
	 */
	private static Set<String> possibleFeatures =
		new HashSet<String>(Arrays.asList("Individual", "Sequence", "Set"));

	/**
	 * Accepted patternType values, checked only when featureType is "Sequence".
	 */
	private static Set<String> possibleSequenceFeatureTypes =
		new HashSet<String>(Arrays.asList("MRA", "TRA", "MR", "TR"));

	/**
	 * Accepted encodingType values, matched exactly like the other sets.
	 */
	private static Set<String> possibleEncodingTypes =
		new HashSet<String>(Arrays.asList("Frequency", "Boolean"));

	// Define the command line arguments
	private static Options buildOptions() {
		Options options = new Options();

		// This is the only option marked required. If --logFile is absent, parse throws
		// MissingOptionException, and main catches it at the end.
		Option logFile = Option.builder().longOpt("logFile").argName("file").hasArg()
			.desc("Input log file").required().build();
		options.addOption(logFile);

		Option outputPath = Option.builder().longOpt("outputFile").argName("output")
			.hasArg().desc("Output file location. By default writes to standard output").build();
		options.addOption(outputPath);

		Option featureType = Option.builder().longOpt("featureType")
			.argName("feature").hasArg().desc("Feature type (Individual, Set, Sequence), default is Individual").build();
		options.addOption(featureType);

		Option encodingType = Option.builder().longOpt("encodingType")
			.argName("encoding").hasArg().desc("Encoding type (Frequency, Boolean), default is Frequency").build();
		options.addOption(encodingType);


		Option patternType = Option.builder().longOpt("patternType").argName("pattern")
				.hasArg().desc("Pattern type (MR, TR, MRA, TRA), required when using sequence mining").build();
		options.addOption(patternType);


		Option setThreshold = Option.builder().longOpt("setThreshold").argName("threshold")
			.hasArg().desc("Activity set threshold when using activity set mining.").build();
		options.addOption(setThreshold);


		// Unlike most other options there is no hasArg, so this is a plain flag and its presence
		// alone turns labelling on.
		Option requiresLabelling = Option.builder().longOpt("requiresLabelling").argName("label")
			.desc("If traces need labelling or not. By default does not require").build();
		options.addOption(requiresLabelling);

		Option help = Option.builder().longOpt("help").argName("help")
			.desc("Print this message").build();
		options.addOption(help);

		Option coverageThreshold = Option.builder().longOpt("coverageThreshold").argName("covTresh")
			.hasArg().desc("Sequence mining coverage threshold.").build();
		options.addOption(coverageThreshold);

		Option minSupport = Option.builder().longOpt("minimumSupport").argName("minSup")
				.hasArg().desc("Sequence mining minimum support.").build();
		options.addOption(minSupport);

		return options;
	}

	public static void main( String[] args ) throws ParseException, FileNotFoundException {
		Options options = buildOptions();
		HelpFormatter formatter = new HelpFormatter();
		String header = "Deviance mining program";
		String footer = "Footer message";

		// With no arguments at all, help is printed before parsing, so the required-logFile check
		// never runs in that case.
		if (args.length == 0) {
			formatter.printHelp("DevianceMiner", header, options, footer, true);
			return;
		}

		CommandLineParser parser = new DefaultParser();
		try {
			CommandLine cmd = parser.parse(options, args);

			if (cmd.hasOption("help")) {
				formatter.printHelp("DevianceMiner", header, options, footer, true);
				return;
			}

			// Never null at this point, because parse has already enforced the required logFile
			// option.
			String inputPath = cmd.getOptionValue("logFile");
			String outputPath = null;
			// The two branches below always replace featureType. The other values reach
			// DevianceMiner unchanged whenever their feature does not read its own options, e.g.
			// patternType stays "MR" in Individual mode.
			String featureType = "Sequence";
			String patternType = "MR";
			Double minimumSupport = 0.1;
			Double setThreshold = 0.5;
			Boolean requiresLabelling = false;
			Integer coverageThreshold = 5;
			String encodingType = "Frequency";

			if (cmd.hasOption("outputFile")) {
				outputPath = cmd.getOptionValue("outputFile");
				// This must come first: from here on every System.out print, including the
				// default-feature message below, goes to the file. The PrintStream constructor
				// throws FileNotFoundException, which main declares.
				System.setOut(new PrintStream(outputPath));
			}

			if(cmd.hasOption("featureType")) {
				featureType = cmd.getOptionValue("featureType");
				if (!possibleFeatures.contains(featureType)) {
					throw new IncorrectArgumentException("featureType");
				}
			} else {
				System.out.println("No feature type specified. Using individual");
				featureType = "Individual";
			}

			// Handle feature specific arguments
			if (featureType.equals("Sequence")) {
				// Sequence mode requires patternType, minimumSupport and coverageThreshold,
				// checked in that order. The first one missing throws an unchecked
				// MissingArgumentException that nothing here catches.
				if (!cmd.hasOption("patternType")) {
					throw new MissingArgumentException("patternType");
				} else {
					patternType = cmd.getOptionValue("patternType");
					if (!possibleSequenceFeatureTypes.contains(patternType)) {
						throw new IncorrectArgumentException("patternType");
					}
				}

				if (!cmd.hasOption("minimumSupport")) {
					throw new MissingArgumentException("minimumSupport");
				} else {
					try {
						// No range check is made, so "0.05" gives 0.05 while "abc" is rethrown
						// with a clearer message.
						minimumSupport = Double.parseDouble(cmd.getOptionValue("minimumSupport"));
					} catch (NumberFormatException e) {
						throw new IncorrectArgumentException("minimumSupport, must be a double");
					}
				}

				if (!cmd.hasOption("coverageThreshold")) {
					throw new MissingArgumentException("coverageThreshold");
				} else {
					try {
						// The value must be a whole number: "5" parses but "5.0" fails parseInt.
						coverageThreshold = Integer.parseInt(cmd.getOptionValue("coverageThreshold"));
					} catch (NumberFormatException e) {
						throw new IncorrectArgumentException("coverageThreshold, must be an integer");
					}
				}
			}

			if (featureType.equals("Set")) {
				// Set mode requires only setThreshold; the Sequence-only values keep their
				// defaults.
				if (!cmd.hasOption("setThreshold")) {
					throw new MissingArgumentException("setThreshold");
				} else {
					try {
						setThreshold = Double.parseDouble(cmd.getOptionValue("setThreshold"));
					} catch (NumberFormatException e) {
						throw new IncorrectArgumentException("setThreshold, must be a double");
					}
				}
			}

			if (cmd.hasOption("requiresLabelling")) {
				requiresLabelling = true;
			}

			if (cmd.hasOption("encodingType")) {
				encodingType = cmd.getOptionValue("encodingType");
				if (!possibleEncodingTypes.contains(encodingType)) {
					throw new IncorrectArgumentException("encodingType");
				}
			} else {
				encodingType = "Frequency";
			}

			// Arguments are positional; note that coverageThreshold comes before requiresLabelling
			// and setThreshold comes last.
			DevianceMiner devianceMiner = new DevianceMiner(inputPath, featureType, patternType,
					minimumSupport, coverageThreshold, requiresLabelling, encodingType, setThreshold);
			devianceMiner.benchmarkRun();

		} catch (MissingOptionException e) {
			System.out.println("Missing some required option");
		}
	}
}
