package plugin

import app.utils.CommonUtils
import org.json.JSONObject

/**
 * The editor's config as the host app hands it in, its JSON read with CommonUtils' readers (each block's defaults
 * where the JSON gives none); [garneRex] holds the music library's block (its "garneRex" block, which chooses the
 * GarneRex libraries, and its "params": the Mubert service's "mubertLicence" and "mubertToken").
 */
class EditorConfig(json: JSONObject) {
    val camera = CommonUtils.parseCameraConfig(json)
    val editor = CommonUtils.parseEditorConfig(json)
    val videoDuration = CommonUtils.parseVideoDurationConfig(json)
    val alneMex = CommonUtils.parseAlneMexConfig(json)
    val captions = CommonUtils.parseCaptionsConfig(json)
    val garneRex = GarneRex(json.optJSONObject("garneRex"))

    class GarneRex(val block: JSONObject?) {
        val params: JSONObject? = block?.optJSONObject("params")
    }
}
