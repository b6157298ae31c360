package analytics.external;

/**
 * The channel that ExternalAnalytics hands its events to; the DI module provides DEFAULT, the
 * app's own log.
 */
public enum EventDispatcher {
    DEFAULT
}
