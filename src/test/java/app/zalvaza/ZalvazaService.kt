package app.zalvaza

import org.koin.core.context.GlobalContext
import java.io.File

/**
 * The Zalvaza service's stand-in as the AI clipping's tests fill it: ZalvazaLibrary's one server a test process (Koin's
 * network parts keep the address that they are first built with, the "zalvazaBaseUrl" setting); each test writes its
 * catalogue into the folder.
 */
object ZalvazaService {
    val folder: File get() = ZalvazaLibrary.folder
    private val address: String get() = ZalvazaLibrary.address

    /** The program's setting for the service's address, pointed at this machine; the address. */
    fun pointAt(): String = address.also { GlobalContext.get().setProperty("zalvazaBaseUrl", it) }

    /** The catalogue: the songs (id to title), each with [audio] as its one audio file (under files/), by one artist. */
    fun catalogue(songs: Map<String, String>, audio: ByteArray) {
        File(folder, "files").mkdirs()
        val data = songs.entries.joinToString(",") { (id, title) ->
            """{"id":"$id","type":"songs","attributes":{"title":"$title"},"relationships":{"artists":{"data":[{"id":"a1","type":"artists"}]},""" +
                """"audio_files":{"data":[{"id":"f$id","type":"audio_files"}]}}}"""
        }
        val files = songs.keys.joinToString(",") { id ->
            File(folder, "files/$id.mp3").writeBytes(audio)
            """{"id":"f$id","type":"audio_files","attributes":{"song_id":"$id","duration":1.0,"versions":{"mp3":"${pointAt()}files/$id.mp3"}}}"""
        }
        File(folder, "songs.json").writeText("""{"data":[$data],"included":[$files,{"id":"a1","type":"artists","attributes":{"name":"Band"}}]}""")
    }
}
