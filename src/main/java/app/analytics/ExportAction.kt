package app.analytics

import com.bumptech.glide.d_2

data class ExportAction(val info: List<Any>, val exportSuccess: Boolean) : d_2() {
  override fun a(): String = "export"
  /**
   * Sends no parameters; info and exportSuccess show up only in toString.
   */
  override fun build(): Map<String, String> = emptyMap()

  override fun toString(): String = "Export(info=$info, exportSuccess=$exportSuccess)"
}
