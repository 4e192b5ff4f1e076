/*
 * Reads a fixed XES log and labels each trace 1 or 0 by whether its duration is above the mean. It
 * then splits the traces in order, the first 80% going to a training log and the rest to a test
 * log, and writes both logs to files. Both split methods use the same fraction and rounding, so
 * the two parts meet without overlap.
 */
package pridatix.godata.deviance_mining.test;

import pridatix.godata.deviance_mining.utility.XLogReader;
import pridatix.godata.deviance_mining.utility.XLogWriter;

import java.util.Vector;

import org.deckfour.xes.factory.XFactoryRegistry;
import org.deckfour.xes.model.XAttributeTimestamp;
import org.deckfour.xes.model.XEvent;
import org.deckfour.xes.model.XLog;
import org.deckfour.xes.model.XTrace;
import org.deckfour.xes.model.impl.XAttributeDiscreteImpl;
import org.deckfour.xes.model.impl.XAttributeMapImpl;

public class LogPreparationTest {

    public static void main(String[] args) {
        try {
            XLog log = XLogReader.openLog("logs/godata_eventlog_with_data_sample1000cases.xes");

            log = labelLog(log);

            // Both calls must use the same fraction, or the training and test logs will overlap or
            // leave a gap.
            XLog trainLog = getTrainLog(log, 0.8);
            XLog testLog = getTestLog(log, 0.8);

            XLogWriter.saveLog(trainLog, "logs/training.xes");
            XLogWriter.saveLog(testLog, "logs/testing.xes");
        }


        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static XLog getTrainLog(XLog log, double splitPerc) {
        XLog trainLog = XFactoryRegistry.instance().currentDefault().createLog();
        trainLog.setAttributes(new XAttributeMapImpl(log.getAttributes()));

        // The loop runs while i < splitPerc*size, so it takes indices 0 to ceil(splitPerc*size)-1.
        // With 7 traces and 0.8 the bound is 5.6, giving indices 0–5, and getTestLog starts at 6.
        for (int i=0; i<splitPerc*log.size(); ++i) {
            XTrace trace = log.get(i);
            trainLog.add(trace);
        }
        return trainLog;
    }

    private static XLog getTestLog(XLog log, double splitPerc) {
        XLog testLog = XFactoryRegistry.instance().currentDefault().createLog();
        testLog.setAttributes(new XAttributeMapImpl(log.getAttributes()));

        // splitPerc is the train share: the test log starts where getTrainLog stops, at
        // ceil(splitPerc*size), so with 10 traces and 0.8 it keeps indices 8 and 9.
        int trainLogSize = (int) Math.ceil(splitPerc*log.size());

        for (int i=trainLogSize; i<log.size(); ++i) {
            XTrace trace = log.get(i);
            testLog.add(trace);
        }
        return testLog;
    }

    // Labels traces longer than the average duration with 1, others with 0
    private static XLog labelLog(XLog log) {
        Vector<Double> traceDuration = new Vector<Double>();
        double sumDuration = 0;
        for (XTrace trace : log) {
            // Each trace needs at least one event, and its first and last events need a
            // "time:timestamp" timestamp attribute. Otherwise an exception reaches main's handler.
            XEvent firstEvent = trace.get(0);
            XEvent lastEvent = trace.get(trace.size()-1);
            // The duration in milliseconds is the last event's time minus the first's, e.g. 0 and
            // 3 600 000 give 3.6e6.
            double duration = ((XAttributeTimestamp) lastEvent.getAttributes().get("time:timestamp")).getValueMillis()-
                    ((XAttributeTimestamp) firstEvent.getAttributes().get("time:timestamp")).getValueMillis();
            sumDuration += duration;
            traceDuration.add(duration);
        }

        // For example, durations 10, 20 and 60 give a mean of 30, so only the 60 trace gets 1. The
        // test is strict, so a trace exactly at the mean gets 0.
        double avgDuration = sumDuration/log.size();
        int i = 0;
        for (XTrace trace : log) {
            // Indexing by i relies on this loop visiting traces in the same order as the first
            // loop.
            if (traceDuration.get(i) > avgDuration) {
                // Writing the "Label" key replaces any label the trace already had.
                trace.getAttributes().put("Label", new XAttributeDiscreteImpl("Label",1));
            }

            else {
                trace.getAttributes().put("Label", new XAttributeDiscreteImpl("Label",0));
            }
            System.out.println(trace.getAttributes());
            i+=1;
        }

        // The same log object is returned, now changed in place.
        return log;
    }
}
