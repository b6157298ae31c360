package app.torridex

import org.json.JSONObject

// EditorSessionV2's JSON writer, kept beside it in its own file.

/**
 * Writes the session in the layout loadEditorSessionV2 reads back: the playlist under "editor"
 * (as writeTrimmer lays it out), every effect section, and "aspect" when settings are set.
 */
fun EditorSessionV2.writeTo(json: JSONObject) {
    json.put("editor", JSONObject(mapOf(
        "sources" to playlist.sources.map { it.toMap() }.toTypedArray(),
        "transitions" to playlist.transitions.toTypedArray()
    )))
    SessionFileRepository.fillSessionJson(json, editorEffectsParams)
    if (aspectSettings != null) {
        json.put("aspect", JSONObject(mapOf(
            "aspect" to aspectSettings.aspectRatio.aspect,
            "class_name" to aspectSettings.javaClass.name
        )))
    }
}
