package app.analytics

import com.bumptech.glide.d_2

data class SaveDraftAction(val screen: String) : d_2() {
  override fun a(): String = "save_draft"
  /**
   * A single-entry map using the same "screen" key as the other actions.
   */
  override fun build(): Map<String, String> = mapOf("screen" to screen)

  override fun toString(): String = "SaveDraft(screen=$screen)"
}
