/*
 * Reporter that passes each builder on to every reporter in ReporterRegistry.reporters. When
 * constructed with mode 0, report does nothing.
 */
package analytics.external;

public final class EventForwarder implements EventReporter {

    public final int mode;

    public EventForwarder(int mode) {
        this.mode = mode;
    }

    @Override
    public final void report(EventBuilder builder) {

        switch (mode) {
            case 0:
                break;
            default:
                for (EventReporter reporter : ReporterRegistry.reporters) {
                    reporter.report(builder);
                }
                break;
        }
    }

}
