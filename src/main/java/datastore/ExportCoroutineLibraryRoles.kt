/*
 * A coroutine body that plays many roles, chosen by its state number: invokeSuspend routes each
 * state to one handler, and create builds a fresh instance of the same state for each new run. The
 * slots p0, p1 and p2 carry a handler's inputs; for most states create puts the value it is handed
 * into p0, while states 1, 2 and 17 keep p0 from the current instance. Every handler calls
 * getOrThrow on its result first, so a failed resumption rethrows before any work starts. Each
 * handler returns Unit except runLoadGallery, which returns the list it builds.
 */
package datastore

// ExportCoroutine's kinds 0-4, 6, 7, 9, 11 and 14-18, moved here verbatim: nothing creates them, and they read
// ExportTimeline, ExportRegistrar, RecordingHolder, GalleryLoader, GalleryMedia, GalleryPredicates and MediaMode,
// which exist nowhere. ExportCoroutine keeps the roles that the program creates. This file stays out of the build
// (README, not-compiled.txt).

import androidx.lifecycle.viewModelScope
import app.crypto.legacy.ErrorReporter2 as Branches
import com.fenriro.sdk.arcloud.data.source.model.ArEffect
import session.AppConfig
import crop.CropGalleryViewModel
import editing.EditorViewModel
import editing.EndSession
import effects.TaskGroup
import effects.TimelineEffect
import effects.TimelineObjectEffect
import app.editor3.EffectFileFilter
import app.export.ExportProgress
import app.export.ExportRequest
import export.ExportResult
import export.ExportTimeline
import gallery.ExportRegistrar
import gallery.GalleryLoader
import gallery.RegistrationRequest
import galleryitems.GalleryItem
import app.gallery4.GalleryContent
import app.gallery4.GalleryFilter
import browser.GalleryPredicates
import app.gallery.GalleryViewModel
import imaging.MediaMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import media.ExportSourceData
import media.GalleryMedia
import app.audio2.MediaItem
import media.MediaQuery
import media.MediaStoreUris
import mediastore.CursorMapper
import gallery2.MediaRepository
import app.media.MediaType
import playback.ErrorResponseException
import predicates.MediaFilter
import recording.RecordingHolder
import saving.ExportSaver
import app.editor6.ExportState
import settings.SessionKey
import app.timeline.EditorSession
import app.utils.CommonUtils

private object ExportCoroutineLibraryRoles {
class ExportCoroutine : SuspendLambda, Function2<Any?, Any?, Any?> {
    /**
     * Builds the state-2 role: the timeline goes to p1, the export step's raw outcome to p0 and
     * the request to p2, which is where runPostProgress reads them.
     */
    constructor(timeline: ExportTimeline, outcome: Any?, request: ExportRequest, continuation: Continuation<Any?>?) : super(2, continuation) {
        state = 2
        p1 = timeline
        p0 = outcome
        p2 = request
    }

    /**
     * General constructor for the other roles: first and second land in p1 and p2, and p0 is not
     * touched here, so create or a caller must fill it before a handler reads it.
     */
    constructor(first: Any?, second: Any?, continuation: Continuation<Any?>?, state: Int) : super(2, continuation) {
        this.state = state
        p1 = first
        p2 = second
    }

    /**
     * A new run of the same role is built from the current slots and continuation. For states that
     * set it, the value passed in becomes p0; handlers 3, 14 and 18 read that slot as their
     * CoroutineScope.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val created: ExportCoroutine = when (state) {
            0 -> ExportCoroutine(p1 as SessionKey, p2 as Long, continuation, 0).also { it.p0 = value }
            1 -> ExportCoroutine(p0 as EditorSession, p1 as ArrayList<*>, p2 as ArrayList<*>, continuation, 1)
            2 -> ExportCoroutine(p1 as ExportTimeline, p0, p2 as ExportRequest, continuation)
            3 -> ExportCoroutine(p1 as ExportRegistrar, p2 as RegistrationRequest, continuation, 3).also { it.p0 = value }
            4 -> ExportCoroutine(continuation, p1 as RecordingHolder, p2 as ExportSourceData, 4).also { it.p0 = value }
            6 -> ExportCoroutine(continuation, p1 as EditorViewModel, p2 as TaskGroup?, 6).also { it.p0 = value }
            7 -> ExportCoroutine(continuation, p1 as TimelineObjectEffect, p2 as EditorViewModel, 7).also { it.p0 = value }
            9 -> ExportCoroutine(continuation, p1 as SessionDraft, p2 as ArEffect, 9).also { it.p0 = value }
            11 -> ExportCoroutine(continuation, p1 as SessionDraft, p2 as ExportSourceData, 11).also { it.p0 = value }
            14 -> ExportCoroutine(p1 as CropGalleryViewModel, p2 as IntRange?, continuation, 14).also { it.p0 = value }
            15 -> ExportCoroutine(p1 as SessionKey, p2 as String, continuation, 15).also { it.p0 = value }
            16 -> ExportCoroutine(continuation, p1 as AppConfig, p2 as Exception, 16).also { it.p0 = value }
            17 -> ExportCoroutine(p0 as GalleryFilter, p1 as GalleryViewModel, p2 as MediaMode, continuation, 17)
            else -> ExportCoroutine(continuation, p1 as GalleryViewModel, p2 as IntRange?, 18).also { it.p0 = value }
        }
        return created as Continuation<Unit>
    }
    /**
     * Every state without its own branch, including 5, 8, 10, 12 and 13, falls through to
     * runLoadResources.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? = when (state) {
        0 -> runRecordProgress(result)
        1 -> runApplySelection(result)
        2 -> runPostProgress(result)
        3 -> runRegisterExport(result)
        4 -> runSetFilters(result)
        6 -> runLoadSession(result)
        7 -> runSerializeObject(result)
        9 -> runRemoveArEffect(result)
        11 -> runSetRecordings(result)
        14 -> runLoadVideos(result)
        15 -> runStoreSession(result)
        16 -> runHandleError(result)
        17 -> runLoadGallery(result)
        else -> runLoadResources(result)
    }

    private fun runRecordProgress(result: Result<Any?>): Any? {
        result.getOrThrow()
        (p0 as ExportState).record(p1 as SessionKey, p2 as Long)
        return Unit
    }

    private fun runApplySelection(result: Result<Any?>): Any? {
        result.getOrThrow()
        val s = p0 as EditorSession
        val effects = p1 as ArrayList<TimelineEffect>
        // The full effect list is stored before selection, so the effect picked below is one of
        // those just set.
        s.effectsList = effects
        val candidates = p2 as ArrayList<TimelineEffect>
        if (candidates.isNotEmpty()) {
            // Prefers the candidate whose uuid equals the session's selectedUuid and otherwise
            // takes the first one; with candidates A (uuid x) and B (uuid y), selectedUuid y picks
            // B and selectedUuid z picks A. An empty candidate list leaves the selection
            // unchanged.
            val match = candidates.firstOrNull { it.uuid == s.selectedUuid } ?: candidates.first()
            s.select(match)
            match.selected = true
        }
        // Filters are applied after selection, and each current effect is then refreshed at the
        // present playback position.
        s.applyFilters(effects, false)
        s.currentEffects().forEach { f -> s.refresh(f, s.playbackPosition()) }
        return Unit
    }

    private fun runPostProgress(result: Result<Any?>): Any? {
        result.getOrThrow()
        val live = (p1 as ExportTimeline).liveData
        // p0 holds the raw result of the export step
        val exported = Result<Any?>(p0).getOrThrow() as ExportResult
        val request = p2 as ExportRequest
        live.l(ExportProgress(exported.outputUri, request.sourceUri, request.position))
        return Unit
    }

    private fun runRegisterExport(result: Result<Any?>): Any? {
        val scope = p0 as CoroutineScope
        result.getOrThrow()
        val registry = (p1 as ExportRegistrar).registry
        val request = p2 as RegistrationRequest
        val block = androidx.lifecycle.SwitchedSuspendLambda(request, null, 20)
        // The saver is launched in scope p0 and not awaited, so this handler returns Unit at once
        // while the save runs on.
        scope.launch(block = ExportSaver(registry, block, null, 10) as suspend CoroutineScope.() -> Unit)
        return Unit
    }

    private fun runSetFilters(result: Result<Any?>): Any? {
        result.getOrThrow()
        (p1 as RecordingHolder).recordings.remove(p2 as ExportSourceData)
        return Unit
    }
    private fun runLoadSession(result: Result<Any?>): Any? {
        result.getOrThrow()
        val owner = p1 as EditorViewModel
        val liveData = owner.files
        val files = owner.source.items()
        val tg = p2 as TaskGroup?
        val params = tg?.appearanceParams
        // Only a task group whose appearance params have a duration of exactly zero posts the file
        // list unfiltered; a null group, null params or any other duration posts the list after
        // EffectFileFilter.filterExistingFiles.
        if (params != null && params.duration == 0L) {
            liveData.l(files)
        } else {
            liveData.l(EffectFileFilter.filterExistingFiles(files))
        }
        return Unit
    }

    private fun runSerializeObject(result: Result<Any?>): Any? {
        result.getOrThrow()
        val viewModel = p2 as EditorViewModel
        val fx = CommonUtils.toSerializableObjectEffect(p1 as TimelineObjectEffect, viewModel.selected)
        // When the conversion yields null, nothing is written; otherwise the effect is handed to
        // the store's asynchronous write for the file named from "serializeObjectEffect".
        if (fx != null) {
            val repository = viewModel.session as SessionFileRepository
            val store = repository.store
            val file = SessionFiles.fileFor(repository, store, "serializeObjectEffect")
            store.writeAsync(file, FileWriteTask(fx, store, file, 11))
        }
        return Unit
    }

    private fun runRemoveArEffect(result: Result<Any?>): Any? {
        result.getOrThrow()
        (p1 as SessionDraft).arEffects.remove(p2 as ArEffect)
        return Unit
    }

    private fun runSetRecordings(result: Result<Any?>): Any? {
        result.getOrThrow()
        (p1 as SessionDraft).recordings.remove(p2 as ExportSourceData)
        return Unit
    }

    private fun runLoadVideos(result: Result<Any?>): Any? {
        val scope = p0 as CoroutineScope
        result.getOrThrow()
        val vm = p1 as CropGalleryViewModel
        val items = CropGalleryViewModel.state(vm)
        val range = p2 as IntRange?
        val pending = if (range != null && items.size > range.last) {
            items.slice(range).filter { it.validationResult == null }
        } else {
            items.asSequence().filter(MediaFilter(14) as (MediaItem) -> Boolean).take(vm.batchSize).toList()
        }
        // No loader is launched when nothing is pending, so an empty gallery or a fully validated
        // slice ends here.
        return if (pending.isEmpty()) {
            Unit
        } else {
            scope.launch(block = GalleryLoader(vm, pending, null, 11) as suspend CoroutineScope.() -> Unit)
            Unit
        }
    }

    private fun runStoreSession(result: Result<Any?>): Any? {
        result.getOrThrow()
        (p0 as ExportState).put(p1 as SessionKey, p2 as String)
        return Unit
    }

    private fun runHandleError(result: Result<Any?>): Any? {
        result.getOrThrow()
        val vm = p1 as AppConfig
        val e = p2 as Exception
        if (e is ErrorResponseException) {
            when (e.errorCode) {
                // Only an ErrorResponseException whose code is in this set raises the flag and
                // ends the session on the main dispatcher; any other code or exception type is
                // ignored.
                2000, 2001, 2002, 2004, 2005, 2006 -> {
                    vm.flag = true
                    vm.viewModelScope.launch(Dispatchers.Main, block = EndSession(2, null, vm, false) as suspend CoroutineScope.() -> Unit)
                }
                else -> {}
            }
        }
        return Unit
    }

    private fun runLoadGallery(result: Result<Any?>): Any? {
        val mode = p2 as MediaMode
        val galleryRepository = (p1 as GalleryViewModel).repository
        result.getOrThrow()
        val filter = p0 as GalleryFilter
        var list: Any? = null
        // The filter's ordinal picks the query, and media modes 0 to 5 are accepted for filters 0
        // and 1; any other mode goes to Branches.unreachable().
        when (filter.ordinal) {
            0 -> when (mode.ordinal) {
                0, 1, 2, 3, 4, 5 -> {
                    val mediaRepository = galleryRepository as MediaRepository
                    val contentResolver = mediaRepository.context.contentResolver
                    // Queries the media store newest first by date_added, restricted by a
                    // selection built from the repository's minDate.
                    val cursor = contentResolver.query(
                        MediaStoreUris.contentUri,
                        MediaRepository.PROJECTION,
                        MediaQuery.selection(mediaRepository.minDate),
                        null,
                        "date_added DESC"
                    )
                    val items = com.bumptech.glide.CommonHelpers.mapRows(cursor, CursorMapper(mediaRepository, 1)) as Iterable<*>
                    // The cursor is closed only after mapRows has turned its rows into items, and
                    // a null cursor is skipped by the safe call.
                    cursor?.close()
                    list = items.filter { android.support.v4.media.session.b_2.D((it as GalleryItem).path) }
                }
                else -> Branches.unreachable()
            }
            1 -> when (mode.ordinal) {
                0, 1, 2, 3, 4, 5 -> {
                    val mediaRepository = galleryRepository as MediaRepository
                    list = mediaRepository.query.loadAll(mediaRepository.context)
                }
                else -> Branches.unreachable()
            }
            2 -> when (mode.ordinal) {
                // Filter 2 with mode 1 yields an empty list at once; its other modes ask the
                // repository for video and image items together.
                1 -> return emptyList<Any?>()
                0, 2, 3, 4, 5 -> list = (galleryRepository as MediaRepository).queryItems(listOf(MediaType.Video, MediaType.Image))
                else -> {
                    Branches.unreachable()
                    return list
                }
            }
            else -> list = (galleryRepository as MediaRepository).queryItems(filter.types)
        }
        return list
    }

    private fun runLoadResources(result: Result<Any?>): Any? {
        val scope = p0 as CoroutineScope
        result.getOrThrow()
        val vm = p1 as GalleryViewModel
        val content = vm.content
        // Content that is not a GalleryContent counts as an empty list, which leaves nothing
        // pending and launches no loader.
        val items: List<GalleryMedia> = if (content.d() is GalleryContent) {
            (content.d() as GalleryContent).items
        } else {
            emptyList()
        }
        val range = p2 as IntRange?
        val pending = if (range != null && items.size > range.last) {
            items.slice(range).filter { it.validationResult() == null }
        } else {
            items.asSequence().filter(GalleryPredicates.PENDING_FILTER as (GalleryMedia) -> Boolean).take(vm.pageSize).toList()
        }
        if (pending.isNotEmpty()) {
            scope.launch(block = GalleryLoader(vm, pending, null, 14) as suspend CoroutineScope.() -> Unit)
        }
        return Unit
    }
}
}
