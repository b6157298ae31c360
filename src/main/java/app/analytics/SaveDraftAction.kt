/*
 * Save-draft analytics event whose only parameter is the screen it came from, under the key
 * screen.
 */
package app.analytics

import analytics.AnalyticsEvent

data class SaveDraftAction(val screen: String) : AnalyticsEvent() {
  override fun getEventName(): String = "save_draft"
  override fun build(): Map<String, String> = mapOf("screen" to screen)

  override fun toString(): String = "SaveDraft(screen=$screen)"
}
