/*
 * Builds the add_effect analytics event, whose parameters always hold screen and type and hold
 * name only when it is not null.
 */
package app.analytics

import analytics.AnalyticsEvent

data class AddEffectAction(
  val screen: String,
  val type: String,
  val name: String?
) : AnalyticsEvent() {
  override fun getEventName(): String = "add_effect"
  override fun build(): Map<String, String> {
    val map = mutableMapOf("screen" to screen, "type" to type)
    name?.let { map["name"] = it }
    return map
  }

  override fun toString(): String = "AddEffect(screen=$screen, type=$type, name=$name)"
}
