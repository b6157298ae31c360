/*
 * Checks that SessionFileRepository adds camera recordings to a session file over separate writes,
 * reads them back in write order through readTrimmerSession, and leaves an earlier "volume"
 * section as it was.
 */
package app.torridex

import android.net.Uri
import app.effects7.SerializableCameraRecording
import app.effects7.VideoSourceType
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SessionFileRepositoryTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun cameraRecordingsAreAppendedToTheSessionFileAndReadBack() {
        val repository = SessionFileRepository()
        val file = folder.newFile("session.json")
        repository.writeJsonSection(file, "volume", JSONObject().put("music", 0.5))
        val first = SerializableCameraRecording("file:///a.mp4", listOf("blur"), false, VideoSourceType.GALLERY, true,
            Uri.EMPTY, Uri.parse("file:///a.jpg"))
        // The second recording has null effects, and the assertion below expects an empty list in
        // its place, so null effects are read back as empty.
        val second = first.copy(uri = "file:///b.mp4", effects = null, pipApplied = true)

        repository.writeCameraRecordings(file, listOf(first))
        // A second write with its own list: the expected result holds both recordings, so each
        // write adds to the stored ones instead of replacing them.
        repository.writeCameraRecordings(file, listOf(second))

        assertEquals(listOf(first, second.copy(effects = emptyList())), repository.readTrimmerSession(file))
        // The other sections of the file stay as they were.
        assertEquals(0.5, repository.readJsonObject(file).getJSONObject("volume").getDouble("music"), 0.0)
    }
}
