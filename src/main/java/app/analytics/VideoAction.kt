package app.analytics

import com.bumptech.glide.d_2

data class VideoAction(val screen: String, val type: String) : d_2() {
  override fun a(): String = "video"
  /**
   * Both keys are always present because neither property is nullable.
   */
  override fun build(): Map<String, String> = mutableMapOf("screen" to screen, "type" to type)

  override fun toString(): String = "Video(screen=$screen, type=$type)"
}
