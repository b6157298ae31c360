package app.zalvaza

import java.io.File
import java.nio.file.Files

/**
 * The Zalvaza service's stand-in for the tests, one a run: the network parts that Koin holds keep the address that they
 * were first built with. Each test fills its folder with the songs it needs.
 */
object ZalvazaLibrary {
    val folder: File = Files.createTempDirectory("zalvaza").toFile()
    val address: String by lazy { ZalvazaServer(folder).start() }

    /**
     * The service's songs (no playlists): each by one band, [seconds] long, with one audio file, files/<index>.mp3,
     * that [audio] writes.
     */
    fun songs(titles: List<String>, seconds: (Int) -> Int, audio: (Int, File) -> Unit) {
        File(folder, "files").mkdirs()
        val songs = titles.indices.joinToString(",") {
            """{"id":"s$it","type":"songs","attributes":{"title":"${titles[it]}","tags":{"mood":["${if (it == 0) "Calm" else "Dark"}"]}},"relationships":""" +
                """{"artists":{"data":[{"id":"a1","type":"artists"}]},"audio_files":{"data":[{"id":"f$it","type":"audio_files"}]}}}"""
        }
        val files = titles.indices.joinToString(",") {
            audio(it, File(folder, "files/$it.mp3"))
            """{"id":"f$it","type":"audio_files","attributes":{"song_id":"s$it","duration":${seconds(it)},""" +
                """"versions":{"mp3":"${address}files/$it.mp3"}}}"""
        }
        File(folder, "songs.json").writeText("""{"data":[$songs],"included":[$files,{"id":"a1","type":"artists","attributes":{"name":"Band"}}]}""")
        File(folder, "playlists.json").writeText("""{"data":[]}""")
        File(folder, "tags.json").writeText("""{"data":[{"id":"t1","type":"tags","attributes":{"name":"Calm","category":"mood"}},{"id":"t2","type":"tags","attributes":{"name":"Dark","category":"mood"}}]}""")
    }
}
