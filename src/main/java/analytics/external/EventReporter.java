/*
 * Sink that receives one EventBuilder per report call.
 */
package analytics.external;

public interface EventReporter {
    void report(EventBuilder builder);
}
