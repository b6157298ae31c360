/*
 * Export analytics event that carries the exported VideoInfo list and a success flag; build()
 * sends no parameters, so only toString shows them.
 */
package app.analytics

import analytics.AnalyticsEvent
import app.core.VideoInfo

data class ExportAction(@JvmField val info: List<VideoInfo>, @JvmField val exportSuccess: Boolean) : AnalyticsEvent() {
  override fun getEventName(): String = "export"
  override fun build(): Map<String, String> = emptyMap()

  override fun toString(): String = "Export(info=$info, exportSuccess=$exportSuccess)"
}
