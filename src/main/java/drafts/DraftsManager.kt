/*
 * Keeps the drafts list and the current draft in two state flows, loads both from sessions.json at
 * construction and writes them back after each change. Drafts are matched everywhere by creation
 * time through hasSameCreationTime, and each draft's directory is named after that timestamp.
 * Adding, deleting, copying and resetting rewrite the list and pick the current draft again;
 * delete and reset also renumber same-day indices and only remove the old directory after
 * persistSessions. updateDraftPreview reads the last sessions to set the preview and duration of
 * the current draft, then makes the requested draft current.
 */
package drafts

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.ParcelUuid
import android.support.v4.media.session.b_2
import android.system.ErrnoException
import android.util.Log
import app.audio2.MediaItem
import app.torridex.SessionEditor
import dispatchers.AppDispatchers
import app.files.ListUtils
import app.files.TimeUtils
import app.gallery3.Draft
import app.gallery3.Preview
import app.gallery3.SessionDirs
import app.gallery3.SessionDirsProvider
import app.gallery3.UriUtils
import app.utils.CommonUtils
import app.editor9.makeGifAction
import app.media.GifExporter
import app.parcel.base.VideoRecordRange
import app.session.CameraSessionStore
import app.video.TrackUtils
import com.fenriro.sdk.core.Rotation
import com.google.android.gms.internal.play_billing.AppHelpers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.charset.StandardCharsets
import java.util.Date
import java.util.UUID

class DraftsManager(
    appDir: File,
    private val sessionDirsStore: UriUtils,
    private val sessionManager: Lazy<CameraSessionStore>,
    private val sessionStorage: Lazy<SessionEditor>,
    val gifEncoder: GifExporter,
    private val context: Context
) : SessionDirsProvider {

    /**
     * Created at construction; sessions.json below is created empty if missing, and readSessions
     * turns content it cannot parse into an empty drafts list.
     */
    private val sessionsDir: File = File(appDir, "sessions").apply { mkdirs() }

    @JvmField val currentDraftState: MutableStateFlow<Draft>
    val currentDraft: Draft get() = currentDraftState.value

    private val sessionsFile: File =
        File(sessionsDir, "sessions.json").apply { if (!exists()) createNewFile() }

    /**
     * Holds the directory together with its SessionDirs, so getSessionDirs builds a new one only
     * when the current draft's directory changes.
     */
    private var cachedPreview: Pair<File, SessionDirs>? = null

    /**
     * Runs the GIF preview jobs launched by updateDraftPreview on the io dispatcher.
     */
    private val coroutineScope = CoroutineScope(AppDispatchers.dispatchers.io)

    @JvmField val draftsState = MutableStateFlow(emptyList<Draft>())

    /**
     * With no stored drafts, a new draft becomes the only and current one and is saved at once;
     * otherwise the stored index picks the current draft, e.g. current = 1 with three drafts
     * selects the second.
     */
    init {
        val (current, sessions) = readSessions()

        val currentDraft = if (sessions.isEmpty()) {
            createDraft().also { newDraft -> draftsState.value = listOf(newDraft) }
        } else {
            (sessions[current] as Draft).also { draftsState.value = sessions as List<Draft> }
        }

        currentDraftState = MutableStateFlow(currentDraft)

        if (sessions.isEmpty()) {
            persistSessions()
        }
    }

    /** The current index and the drafts as sessions.json holds them. */
    private fun readSessions(): EntryPointHolder {
        // On a JSONException the empty object makes getJSONArray throw inside runCatching, so the
        // result is the (-1, empty) default.
        val serializedData = try {
            JSONObject(sessionsFile.readText())
        } catch (e: JSONException) {
            Log.w("DraftsManager", "Cannot deserialize", e)
            JSONObject()
        }

        // Two passes: the first maps each parsed draft by created_at, the second links parent by
        // looking its timestamp up in that map. A parent missing from the file gives null, and a
        // duplicate timestamp keeps only the later entry. A parent that appears earlier in the
        // array already has its own link.
        return runCatching {
            val items = mutableMapOf<Long, Draft>()
            val array = serializedData.getJSONArray("available")
            val arraySize = array.length()
            repeat(arraySize) { i ->
                val draft = CommonUtils.parseDraft(array.getJSONObject(i))
                items[draft.creationTimestampMs] = draft
            }
            repeat(arraySize) { i ->
                val draft = array.getJSONObject(i)
                val created = draft.getLong("created_at")
                val parent = AppHelpers.getLongOrNull("parent", draft)

                items[created] = items.getValue(created).copy(parent = parent?.let { items[it] })
            }
            // Any missing key or parse failure falls to the default below, so init then starts a
            // fresh draft.
            EntryPointHolder(serializedData.getInt("current"), items.values.toList())
        }.getOrDefault(EntryPointHolder(-1, emptyList<Draft>()))
    }

    /**
     * Reads the drafts again from sessions.json, as the drafts screen asks each time its view is made
     * (DraftsViewModel.loadDrafts); drafts made since the last save (addNewDraft) stay after them.
     */
    fun reloadDrafts() {
        val saved = readSessions().items as List<Draft>
        // Saved drafts come first, then unsaved in-memory ones: saved [A, B] and in memory [A, B,
        // C] give [A, B, C], with A and B taken from the file.
        draftsState.value = saved + draftsState.value.filter { draft -> saved.none { it.hasSameCreationTime(draft) } }
    }

    /**
     * Returns one plus the number of others on the same day. Example with offset 0: 90000000 ms
     * and 100000000 ms both give day 1, so one such other gives 2.
     */
    private fun countDraftsOnSameDay(createTimestampMs: Long, others: List<Draft>): Int {
        val draftDate = Date(createTimestampMs)

        var count = 1
        others.forEach { draft ->
            // day numbers are counted after shifting by the time offset
            val date = (Date(draft.creationTimestampMs).time + TimeUtils.offsetMs) / 86400000L
            val current = (draftDate.time + TimeUtils.offsetMs) / 86400000L
            if (date == current)
                count++
        }
        return count
    }

    override fun getSessionDirs(): SessionDirs {
        val preview = cachedPreview
        val dir = currentDraft.dir
        return if (preview == null || preview.first.absolutePath != dir.absolutePath) {
            SessionDirs(sessionDirsStore, dir).also {
                cachedPreview = Pair(dir, it)
            }
        } else preview.second
    }

    /**
     * Neither saves nor changes the current draft; the new draft reaches sessions.json with the
     * next persistSessions, and reloadDrafts keeps it until then.
     */
    fun addNewDraft(): Draft {
        val draft = createDraft()
        Log.d("DraftsManager", "addNewDraft = $draft")
        draftsState.value += draft
        return draft
    }

    /**
     * Numbers the draft against every listed draft except the current one. The directory is only
     * named here, not created; duration starts at 0 with an empty preview.
     */
    private fun createDraft(parent: Draft? = null): Draft {
        val creationTs = System.currentTimeMillis()
        return Draft(
            ParcelUuid(UUID.randomUUID()),
            countDraftsOnSameDay(
                creationTs,
                draftsState.value.filter { !it.hasSameCreationTime(currentDraft) }),
            creationTs,
            Preview.EMPTY,
            File(sessionsDir, creationTs.toString()),
            0L,
            parent
        )
    }

    /**
     * The current draft is looked up again in the new list, so the current flow holds the updated
     * copy; if it is gone, the first draft becomes current.
     */
    fun updateDraft(draft: Draft) {
        Log.d("DraftsManager", "update = $draft")
        val drafts = draftsState.value.map {
            if (it.hasSameCreationTime(draft)) draft else it
        }
        val current = currentDraft
        currentDraftState.value = drafts.find { it.hasSameCreationTime(current) }
            ?: drafts.first()
        draftsState.value = drafts
        persistSessions()
    }

    /**
     * Returns the drafts in creation order. Each index counts only earlier drafts without a
     * parent: three root drafts on one day get 1, 2, 3, and a later copy gets 4 but is not counted
     * for drafts after it.
     */
    private fun recalculateDayNumbers(sessions: List<Draft>): List<Draft> {
        return sessions.sortedBy { it.creationTimestampMs }.mapIndexed { index, draft ->
            draft.copy(
                sameDayIndex = countDraftsOnSameDay(
                    draft.creationTimestampMs,
                    sessions.take(index).filter { it.parent == null })
            )
        }
    }

    /**
     * Removing the last draft adds a fresh one, so the list is never empty. The current draft
     * stays unless it was deleted, then the first takes over; the directory goes only after the
     * list is saved.
     */
    fun deleteDraft(draft: Draft) {
        Log.d("DraftsManager", "delete = $draft")
        val current = currentDraft
        val sessions = draftsState.value.toMutableList()
        sessions.removeAll { it.hasSameCreationTime(draft) }
        if (sessions.isEmpty()) {
            sessions.add(createDraft())
        }
        ListUtils.replaceAll(sessions, recalculateDayNumbers(sessions))
        currentDraftState.value = sessions.find { it.hasSameCreationTime(current) } ?: sessions.first()
        draftsState.value = sessions
        persistSessions()
        draft.dir.deleteRecursively()
    }

    /**
     * The copy gets [from] as parent and a copy of its directory, and is saved before the previews
     * are refreshed.
     */
    fun copyDraft(
        from: Draft = currentDraft,
        streamData: Bundle
    ): Draft {
        Log.d("DraftsManager", "copy overwriteCover = false, draft = $from")
        val destination = createDraft(from)
        val src = from.dir
        val dest = destination.dir
        src.copyRecursively(dest)
        draftsState.value += destination
        persistSessions()
        val current = currentDraft
        updateDraftPreview(destination, false, streamData)

        val currentFile = sessionStorage.value.getSessionFile()
        updateDraftPreview(current, false, streamData)

        // Every occurrence of the source directory path in the session file, in the escaped form
        // JSON text uses, is replaced with the copy's path.
        val prevSession = currentFile.readText()
        currentFile.writeText(
            prevSession.replace(
                JSONObject.quote(src.absolutePath).removeSurrounding("\""),
                JSONObject.quote(dest.absolutePath).removeSurrounding("\"")
            )
        )
        // Looked up again because updateDraftPreview may have replaced the copy in the list.
        return draftsState.value.first { it.hasSameCreationTime(destination) }
    }

    /**
     * The current draft is swapped for a fresh one that becomes current; its directory is deleted
     * only after the list is saved.
     */
    fun resetPreviousDraft() {
        Log.d("DraftsManager", "resetPreviousDraft")
        val current = currentDraft
        val newDraft = createDraft()
        val drafts = draftsState.value.toMutableList()
        drafts.removeAll { it.hasSameCreationTime(current) }
        drafts.add(newDraft)
        ListUtils.replaceAll(drafts, recalculateDayNumbers(drafts))
        currentDraftState.value = newDraft
        draftsState.value = drafts
        persistSessions()
        current.dir.deleteRecursively()
    }

    fun updateDraftPreview(
        draft: Draft,
        forceUpdate: Boolean = false,
        streamData: Bundle
    ) {
        // Nothing happens when [draft] is already current or is not in the list.
        if (currentDraft.hasSameCreationTime(draft))
            return
        if (draftsState.value.isEmpty())
            return
        draftsState.value.find { it.hasSameCreationTime(draft) } ?: return
        val current = currentDraft
        val previous = currentDraft
        currentDraftState.value = current
        val all = sessionManager.value.getLastSessions(
            streamData.getBoolean("EXTRA_USE_EDITOR_V2", true)
        )
        currentDraftState.value = previous

        // With no last session, or a top session without video records, the current draft is
        // deleted instead of updated.
        val deleteCondition = (all.isEmpty() || all.peek().videoRecords.isEmpty())
        if (deleteCondition) {
            deleteDraft(current)
        } else {
            val firstRecord: MediaItem? = if (all.isNotEmpty()) {
                all.peek().videoRecords.firstOrNull()
            } else null
            val sourceUri = firstRecord?.sourceUri ?: Uri.EMPTY
            val gifPreviewFile = File(sessionStorage.value.getSessionDir(), "draft_preview.gif")

            // When the URI resolves to a path, the GIF is built in the background and the preview
            // points at draft_preview.gif at once; otherwise the source URI itself is the preview.
            val sourcePath: String? = b_2.w(context, sourceUri)
            val preview = sourcePath?.let { path ->
                coroutineScope.launch {
                    makeGifAction(gifPreviewFile, this@DraftsManager, path, forceUpdate).invoke(this)
                }
                Preview(Uri.fromFile(gifPreviewFile), firstRecord?.rotation ?: Rotation.ROTATION_0)
            } ?: Preview(sourceUri, firstRecord?.rotation ?: Rotation.ROTATION_0)

            val record = if (all.isNotEmpty()) all.peek().videoRecords else emptyList()
            // Range records are summed at their output length, speed applied; any other mix uses raw
            // durations.
            val duration = if (record.all { it is VideoRecordRange })
                TrackUtils.sumDuration(
                    record.filterIsInstance<VideoRecordRange>(),
                    applyEffects = true
                )
            else {
                record.sumOf { videoRecord -> videoRecord.duration }
            }
            updateDraft(
                current.copy(
                    preview = preview,
                    durationMs = duration
                )
            )
        }

        // If [draft] was removed meanwhile, it does not become current and nothing more is saved
        // here.
        val newDraft = draftsState.value.firstOrNull { it.hasSameCreationTime(draft) } ?: return
        currentDraftState.value = newDraft
        persistSessions()
    }

    companion object {
        /**
         * Opens [draft] as the session restore does (SessionRestoreLambda: the parent draft first,
         * then the current one again, so that it ends up current): updateDraftPreview refreshes the
         * preview of the draft that was current and makes [draft] the current one. The call keeps
         * the form of a call with defaults: bit 2 of [defaults] leaves forceUpdate at its default,
         * false.
         */
        @JvmStatic
        fun openDraft(manager: DraftsManager, draft: Draft, forceUpdate: Boolean, streamData: Bundle, defaults: Int) =
            manager.updateDraftPreview(draft, if (defaults and 2 != 0) false else forceUpdate, streamData)

        /**
         * copyDraft in the form of a call with defaults, as the export helper makes the draft's copy
         * (ExportHelper.restoreDraft): bit 1 of [defaults] copies the current draft.
         */
        @JvmStatic
        fun copyDraft(manager: DraftsManager, from: Draft?, streamData: Bundle, defaults: Int) =
            manager.copyDraft(if (defaults and 1 != 0 || from == null) manager.currentDraft else from, streamData)
    }

    /**
     * Stores the current draft's index, -1 if it is absent from the list.
     */
    fun persistSessions() {
        val current = currentDraft
        val index = draftsState.value.indexOfFirst { it.hasSameCreationTime(current) }
        try {
            val serialized =
                CommonUtils.draftsToJson(EntryPointHolder(index, draftsState.value))
            // Written to a temporary file, truncated, synced, then renamed over sessions.json in
            // one step, so a failed write leaves the previous file in place.
            val tmpFile = File(sessionsDir, "sessions.json.tmp")
            RandomAccessFile(tmpFile, "rw").use { file ->
                file.setLength(0L)
                val bytes = serialized.toString().toByteArray(StandardCharsets.UTF_8)
                try {
                    file.write(bytes)
                } catch (e: ErrnoException) {
                    Log.w("FileEx", "Can not write to file", e)
                    throw IOException(e)
                }
                file.fd.sync()
            }
            if (!tmpFile.renameTo(sessionsFile)) {
                throw IOException("Can not replace sessions file")
            }
        } catch (e: IOException) {
            // Failures are only logged; the in-memory state keeps the change.
            Log.e("DraftsManager", "Can not serialize session", e)
        }
    }
}
