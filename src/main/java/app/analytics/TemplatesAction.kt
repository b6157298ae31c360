/*
 * Templates analytics event that sends its name under the parameter key type, not under name.
 */
package app.analytics

import analytics.AnalyticsEvent

data class TemplatesAction(val name: String) : AnalyticsEvent() {
  override fun getEventName(): String = "templates"
  override fun build(): Map<String, String> = mapOf("type" to name)

  override fun toString(): String = "Templates(name=$name)"
}
