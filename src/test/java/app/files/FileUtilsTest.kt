/*
 * Checks that FileUtils.readJsonObject reads a file's JSON object, and answers an empty object
 * rather than throwing when the file's text is not JSON.
 */
package app.files

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FileUtilsTest {
    @Test
    fun unreadableJsonGivesAnEmptyObjectAndGoodJsonIsRead() {
        val file = File.createTempFile("draft", ".json").apply { writeText("{not json") }
        assertEquals(0, FileUtils.readJsonObject(file).length())
        file.writeText("""{"a":1}""")
        assertEquals(1, FileUtils.readJsonObject(file).getInt("a"))
    }
}
