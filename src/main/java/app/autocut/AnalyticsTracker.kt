package app.autocut

/**
 * The AI clipping tracker that dependency injection builds with no arguments and hands to the
 * clipping manager, the editor and the gallery pager; none of them calls into it.
 */
class AnalyticsTracker
