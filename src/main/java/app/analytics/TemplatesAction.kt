package app.analytics

import com.bumptech.glide.d_2

data class TemplatesAction(val name: String) : d_2() {
  override fun a(): String = "templates"
  /**
   * The name is sent under the "type" key, not under "name".
   */
  override fun build(): Map<String, String> = mapOf("type" to name)

  override fun toString(): String = "Templates(name=$name)"
}
