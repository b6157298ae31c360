package sessions

import app.editor9.EditorEffectsManager
import app.parcel.base.VideoRecordRange
import app.torridex.EditorSessionV2
import app.torridex.SerializableBlurEffect
import app.torridex.SerializableEditorEffects
import app.torridex.SerializableVideoPlaylist
import app.torridex.SessionEditor
import com.fenriro.sdk.ve.data.aspect.AspectSettings
import com.fenriro.sdk.veui.data.session.SerializableTimedEffect

/**
 * The V2 editor's session under the name EditorFragment gives it: the one the editor arguments carry
 * (EditorArgsV2.session) and the effects manager holds (EditorEffectsManager.project), which the session
 * repository writes and reads back (SessionEditor.saveSession / loadEditorSessionV2).
 */
typealias EditorSession = EditorSessionV2

/** The session repository as the fragment casts its view model's one: the editor's session files. */
typealias SessionRepository = SessionEditor

/** A saved blur as the repository lists it ("pixelateOnVideo"): SessionEditor.loadBlurEffects' entries. */
typealias BlurEffectData = SerializableBlurEffect

/** The session saved in the repository, or null when none is stored: a recreated editor view resumes it. */
fun SessionEditor.currentSession(): EditorSessionV2? = loadEditorSessionV2()

/** The blur effects saved with the session, which the editor rebuilds from their masks' data. */
fun SessionEditor.blurEffects(): ArrayList<*> = loadBlurEffects()

/** The session's effects, volumes and timed effects. */
val EditorSessionV2.state: SerializableEditorEffects get() = editorEffectsParams

/** The session's videos (its playlist). */
val EditorSessionV2.videos: SerializableVideoPlaylist get() = playlist

/** The session's aspect settings (null: the player's default ratio), which the preview player is sized by. */
val EditorSessionV2.aspectRatio: AspectSettings? get() = aspectSettings

/** The playlist's videos as timeline ranges, in order. */
fun SerializableVideoPlaylist.items(): List<VideoRecordRange> = toSourceInfos()

/** The session's timed effects (visual, time, transition and rebuilt ones), restored by their drawable's class. */
val SerializableEditorEffects.timedEffects: List<SerializableTimedEffect> get() = effects

/** The session the effects manager edits and saves. */
var EditorEffectsManager.session: EditorSessionV2
    get() = project
    set(value) {
        project = value
    }

/** The blur's mask file, which the saved timed effect's uri names. */
val SerializableBlurEffect.uri get() = bitmapUri

/** Where the blur lies on the surface (position, size, scale, rotation). */
val SerializableBlurEffect.coordinates get() = coordinatesParams

/** The blur's shape, as its ShapeType's text. */
val SerializableBlurEffect.shapeName: String get() = type

val SerializableBlurEffect.id get() = uuid

/** The pixelation's square size, which the blur drawable renders with. */
val SerializableBlurEffect.blurRadius: Int get() = squareSize

/** The effects manager's session repository, which holds the saved blurs. */
val EditorEffectsManager.sessionRepository get() = projectRepository

/** The session's volume of the clips' extra audio sources (a voice-over recorded on a clip), beside its video volume. */
val SerializableEditorEffects.volumes: Float get() = additionalSourceVolume
