package drafts

import app.editor9.EditorEffectsRepository

/**
 * The session's volume settings, as VideoEditorBridge saves them before the audio editor opens (code 2005): the
 * video's own sound and the music's, the repository's two volumes.
 */
val EditorEffectsRepository.settings: Pair<Float, Float>
    get() = videoVolume to musicVolume
