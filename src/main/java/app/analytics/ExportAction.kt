package app.analytics

import analytics.AnalyticsEvent

data class ExportAction(val info: List<Any>, val exportSuccess: Boolean) : AnalyticsEvent() {
  override fun getEventName(): String = "export"
  /**
   * Sends no parameters; info and exportSuccess show up only in toString.
   */
  override fun build(): Map<String, String> = emptyMap()

  override fun toString(): String = "Export(info=$info, exportSuccess=$exportSuccess)"
}
