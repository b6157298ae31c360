package camera

import app.torridex.SessionEditor
import app.torridex.SessionFileRepository
import app.torridex.TimelineEffect
import app.torridex.TorriDexReader
import java.io.File

// The names CameraSessionLambda mode 0 reaches the session file by, as CameraSessionStore.saveRecording
// does it: the reader's source (the session editor), its JSON store, and a write queued under the
// store's file lock.
internal val TorriDexReader.storage: TimelineEffect get() = source

internal val SessionEditor.queue: SessionFileRepository get() = sessionFileRepository

internal fun SessionFileRepository.enqueue(file: File, task: Function1<*, *>) = invokeSynchronized(file, task)
