/*
 * Video analytics event that reports screen and type as its two parameters, both always present.
 */
package app.analytics

import analytics.AnalyticsEvent

data class VideoAction(val screen: String, val type: String) : AnalyticsEvent() {
  override fun getEventName(): String = "video"
  override fun build(): Map<String, String> = mutableMapOf("screen" to screen, "type" to type)

  override fun toString(): String = "Video(screen=$screen, type=$type)"
}
