package analytics

import analytics.external.EventBuilder

/**
 * Base of the analytics events that ReporterRegistry hands to the reporters: each gives its event
 * name and its parameters.
 */
abstract class AnalyticsEvent : EventBuilder
