/*
 * Analytics event named screen_open that reports the screen name under key screen and the layout
 * direction flag under key ltr, and prints both in toString.
 */
package analytics.events

import analytics.AnalyticsEvent

data class ScreenOpenEvent(private val screenName: String, private val isLTR: Boolean) : AnalyticsEvent() {
    override fun getEventName(): String = "screen_open"

    override fun build(): Map<String, Any> = mapOf("screen" to screenName,
            "ltr" to isLTR)

    override fun toString(): String = "ScreenOpen(name=$screenName, isLTR=$isLTR)"
}
