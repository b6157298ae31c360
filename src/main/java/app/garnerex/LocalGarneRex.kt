package app.garnerex

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import app.audio.encode.CallbackAdapter
import app.audio2.DurationExtractor
import app.browser.ApiResponse
import app.browser.DataSuccess
import app.editor.LambdaDispatcher
import app.editor.ThunkDispatcher
import app.gallery3.EffectItem
import app.gallery3.MusicSourceType
import app.parcel.route.DurationTrackData
import app.parcel.route.MusicRepository
import app.parcel.route.TrackCategory
import drafts.DraftsManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The device's own music: the audio rows of the media store (LambdaDispatcher kind 6 maps a row)
 * and the audio files of the session's audio dir (kind 5 picks them, CallbackAdapter kind 5 reads
 * their duration through [storage]). The list is read once and again after the media store
 * changes, which CursorObserver marks by setting [initialLoad].
 */
class LocalGarneRex(
    private val context: Context,
    private val projectFiles: DraftsManager,
    val storage: DurationExtractor
) : MusicRepository {
    @JvmField
    var initialLoad = true
    private var tracks: List<DurationTrackData> = emptyList()
    private var observer: CursorObserver? = null

    override suspend fun fetchTracks(
        selectedCategory: TrackCategory?,
        selectedSourceApp: MusicSourceType?,
        selectedEffect: EffectItem?,
        searchQuery: String,
        page: Int
    ): ApiResponse<List<DurationTrackData>> = withContext(Dispatchers.IO) {
        if (initialLoad) {
            initialLoad = false
            tracks = runCatching { loadTracks() }.onFailure { initialLoad = true }.getOrThrow()
        }
        DataSuccess(tracks.filter {
            it.title.contains(searchQuery, true) || it.subtitle.orEmpty().contains(searchQuery, true)
        })
    }

    private fun loadTracks(): List<DurationTrackData> {
        val rowMapper = LambdaDispatcher(6)
        val rows = context.contentResolver.query(externalAudioUri, null, null, null, null)?.use { cursor: Cursor ->
            generateSequence { if (cursor.moveToNext()) rowMapper.invoke(cursor) as DurationTrackData else null }.toList()
        }.orEmpty()
        val isAudio = LambdaDispatcher(5)
        val fileMapper = CallbackAdapter(target = this, caseId = 5)
        val files = projectFiles.getSessionDirs().audioDir.listFiles().orEmpty()
            .filter { isAudio.invoke(it) == true }
            .mapNotNull { fileMapper.invoke(it) as DurationTrackData? }
        return rows + files
    }

    override fun setListener(listener: ThunkDispatcher?) {
        clear()
        if (listener != null) {
            observer = CursorObserver(listener, this).also {
                context.contentResolver.registerContentObserver(externalAudioUri, true, it)
            }
        }
    }

    override fun clear() {
        observer?.let { context.contentResolver.unregisterContentObserver(it) }
        observer = null
    }

    /** Ready once the list is read and the media store has not changed since. */
    override fun isReady(): Boolean = !initialLoad

    /** The device's music has no categories. */
    override suspend fun fetchCategoryItems(category: TrackCategory, query: String): ApiResponse<List<TrackCategory>> =
        DataSuccess(emptyList())

    companion object {
        @JvmField
        val externalAudioUri: Uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
    }
}
