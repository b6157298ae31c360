package plugin

import app.utils.CommonUtils
import org.json.JSONObject

/**
 * The editor's config as the host app hands it in, its JSON read with CommonUtils' readers (each block's defaults
 * where the JSON gives none); [garneRex] holds the music library's params (its "garneRex" block's "params": the
 * Mubert service's "mubertLicence" and "mubertToken").
 */
class EditorConfig(json: JSONObject) {
    val camera = CommonUtils.parseCameraConfig(json)
    val editor = CommonUtils.parseEditorConfig(json)
    val videoDuration = CommonUtils.parseVideoDurationConfig(json)
    val alneMex = CommonUtils.parseAlneMexConfig(json)
    val captions = CommonUtils.parseCaptionsConfig(json)
    val garneRex = GarneRex(json.optJSONObject("garneRex")?.optJSONObject("params"))

    class GarneRex(val params: JSONObject?)
}
