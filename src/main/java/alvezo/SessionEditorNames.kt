package alvezo

import app.editor2.EditorSessionProvider
import app.parcel.base.VideoRecordRange
import app.torridex.SessionEditor
import app.torridex.TimelineEffect

// The session editor's writes under the names the clipping lambdas call them by: the editor is the
// session provider's source (the SessionEditor that DI hands it, which CameraSessionStore reads as
// its holder's source too), setVolume stores the video volume that loadPrireNixSession reads back,
// setAspectSettings the aspect, setPlaylist the editor's videos.
internal val EditorSessionProvider.editor: TimelineEffect get() = source

// The same source as the themes save step reads it (TorriDexReader names its source repository too),
// and the session's JSON file store (sessionFileRepository, whose invokeSynchronized writes a section).
internal val EditorSessionProvider.repository: TimelineEffect get() = source

internal fun SessionEditor.setVolume(volume: Float) = saveVideoVolume(volume)

@Suppress("UNCHECKED_CAST")
internal fun SessionEditor.setPlaylist(videos: List<*>) = saveEditorVideos(videos as List<VideoRecordRange>)

// The session editor as the AI clipping screen reads it (sessionHelper.sessionStore), as editor and repository above.
internal val EditorSessionProvider.sessionStore: TimelineEffect get() = source

// The stored video volume as the screen's restore path reads it (getVolumeSettings().volume): the section that
// setVolume writes, read back as loadPrireNixSession reads it (0 when absent).
internal class VolumeSettings(val volume: Float)

internal fun SessionEditor.getVolumeSettings() = VolumeSettings(loadPrireNixSession()?.videoVolume ?: 0.0f)
