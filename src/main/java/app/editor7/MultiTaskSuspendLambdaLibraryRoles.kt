/*
 * Runs one of several background jobs chosen by taskId: saving the editor session, fetching
 * effects by key, refreshing gallery albums and items, handling captions, writing object effects,
 * decoding audio for music data, rebuilding the effect list and updating the gallery pager's
 * selection. create makes a fresh instance for the same taskId and passes on argument and
 * dispatcher4, the object each job works on. invokeSuspend then casts both to the types that kind
 * expects. It returns Unit, or that kind's result.
 */
package app.editor7

// MultiTaskSuspendLambda's kinds 0-3, 5-11, 13 and 15-17, moved here verbatim: nothing creates them, and they read
// picker.MediaListState, project.ProjectRepositoryImpl, s1.b_2 and r1.j, which exist nowhere. MultiTaskSuspendLambda
// keeps the roles that the program creates. This file stays out of the build (README, not-compiled.txt).

import androidx.lifecycle.viewModelScope
import editor.EditorViewModel
import android.net.Uri
import android.os.SystemClock
import android.util.Log
import app.captions4.CaptionsProcessor
import app.captions4.EditorLambda
import com.fenriro.sdk.ve.media.AudioData
import files.SessionFiles
import app.gallery.Content
import app.gallery.GalleryViewModel
import app.gallery3.Album
import app.gallery3.ImageGalleryResource
import app.gallery3.MediaSource2
import java.io.IOException
import app.effects7.CameraLayoutType
import app.media.metadata.MusicDataExtractor
import effects3.TextEffect
import app.gallery4.GalleryPagerViewModel
import picker.MediaListState
import project.ProjectRepositoryImpl
import app.torridex.SessionEffectsWriter
import app.effects5.BackendEffectsRepository
import app.effects5.EffectsRepository
import app.decoder.EditorUtils
import app.files.ListUtils

private object MultiTaskSuspendLambdaLibraryRoles {
/**
 * taskId picks the branch in both methods. dispatcher4 and argument are cast per kind, so any
 * other pairing of objects with a kind throws ClassCastException.
 */
class MultiTaskSuspendLambda : SuspendLambda, Function2<Any?, Any?, Any?> {
    /**
     * Yields the fetched effects for kinds 1 and 2, a Boolean for kind 3, the decoded SoundRawData
     * or null for kind 11, and Unit for every other kind.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        return when (taskId) {
            0 -> {
                SystemClock.elapsedRealtime()

                // Kind 0 reads its view model from argument, not from dispatcher4. The editor
                // manager's project is saved through its repository, which must be a
                // ProjectRepositoryImpl.
                val editorEffectsManager = (argument as EditorViewModel).editorManager

                Log.d("VEV2EffectsManager", "saveChanges")

                (editorEffectsManager.projectRepository as ProjectRepositoryImpl).saveSession(editorEffectsManager.project)

                SystemClock.elapsedRealtime()

                Unit
            }

            1 -> {
                val c_ = dispatcher4 as BackendEffectsRepository

                // argument is the list of effect keys, looked up through the backend repository's
                // DAO.
                c_.effectsDao.getEffects(argument as List<String>)
            }

            2 -> {
                val c_ = dispatcher4 as EffectsRepository

                // The same key list, asked of the EffectsRepository's backend repository.
                c_.backendRepository.getEffects(argument as List<String>)
            }

            3 -> {
                val d_ = (dispatcher4 as s1.b_2).a().keys

                val s_ = d_.map { it.a }

                val keys_ = argument as Set<String>

                // The shared "all keys" set always qualifies; otherwise any key missing from the stored ones does
                keys_ === r1.j.a || keys_.any { !s_.contains(it) }
            }

            5 -> {
                val a3_ = dispatcher4 as GalleryViewModel

                val d1 = a3_.albums

                // The view model's albums and the new list are passed to ListUtils.replaceAll
                // before the new list's first album is read.
                val arrayList_ = argument as ArrayList<Album>

                ListUtils.replaceAll(d1, arrayList_)

                val d_ = arrayList_.firstOrNull()

                // An empty album list shows only the permission cells. Otherwise the album already
                // held in currentAlbum wins over the first album of the new list.
                if (d_ == null) {
                    a3_.setContent(Content(false, a3_.checkPermissions(), false))
                } else {
                    val bucket_ = a3_.currentAlbum

                    var album_ = d_

                    if (bucket_ != null) {
                        album_ = bucket_
                    }

                    java.util.Objects.requireNonNull(album_)

                    // filterAlbum runs in the block handed to CoroutineLauncher.launch on the view
                    // model's scope, not inside this task.
                    coroutines.CoroutineLauncher.launch(a3_.viewModelScope, null, null, { a3_.filterAlbum(album_) }, 3)
                }

                Unit
            }

            6 -> {
                val a3_ = dispatcher4 as GalleryViewModel

                val scResource_ = argument as ImageGalleryResource

                // Only items whose sourceId matches the updated resource are swapped, so order and
                // count stay. Example: A(1), B(2), C(3) with a resource of sourceId 2 gives A, new
                // B, C.
                val updated_ = a3_.currentMediaItems().map { if (it.sourceId == scResource_.sourceId) scResource_ else it }

                // The permission cells come first, followed by the wrapped items.
                a3_.setContent(Content(false, a3_.checkPermissions() + a3_.wrapItems(ArrayList(updated_)), false))

                Unit
            }

            7 -> {
                val a3_2 = dispatcher4 as CaptionsProcessor

                // A caption that is a TextEffect gets its bitmap saved, and every other kind of
                // item is removed. The EditorLambda in argument runs only after the whole list has
                // been gone through.
                a3_2.captionsList
                    .forEach {
                        when (it) {
                            is TextEffect -> a3_2.saveCaptionBitmap(it)
                            else -> a3_2.removeEffect(it)
                        }
                    }

                (argument as EditorLambda).invoke()

                Unit
            }

            8 -> {
                val c_ = dispatcher4 as CaptionsProcessor

                val parcelUuid_ = argument as ParcelUuid

                // Only the first effect with the given uuid is considered. If it is not a
                // StickerEffect, or no effect matches, the task does nothing.
                val effect_ = c_.effects().firstOrNull { it.uuid == parcelUuid_ }

                var stickerEffect_: StickerEffect? = null

                if (effect_ is StickerEffect) {
                    stickerEffect_ = effect_
                }

                if (stickerEffect_ != null) {
                    // The sticker is removed as a copy with isCached set, through the
                    // copy(isLoaded) name.
                    c_.removeEffect(stickerEffect_.copy(isLoaded = true))
                }

                Unit
            }

            9 -> {
                val c_ = dispatcher4 as List<*>

                val captionsProcessor_ = argument as CaptionsProcessor

                // dispatcher4 holds the effects and argument the captions processor, whose tracker
                // is used to turn them into serializable effects.
                val serializableObjectEffectsList_ = EditorUtils.toSerializableObjectEffects(c_, captionsProcessor_.tracker)

                val repository_ = captionsProcessor_.projectRepository as ProjectRepositoryImpl

                val storage_ = repository_.storage

                val file_ = SessionFiles.fileFor(repository_, storage_, "serializeObjectEffects")

                // The writer gets the storage, the list and the session file named
                // "serializeObjectEffects", and runs through storage.invokeSynchronized with that
                // same file.
                storage_.invokeSynchronized(file_, SessionEffectsWriter(storage_, serializableObjectEffectsList_, file_, 1))

                Unit
            }

            10 -> {
                val preferences_ = dispatcher4 as s1.b_2

                val stringList_ = argument as List<String>?

                if (stringList_ != null) {
                    for (b_ in stringList_) {
                        preferences_.d(s1.d_2(b_))
                    }
                } else {
                    preferences_.b()

                    preferences_.a.clear()
                }

                Unit
            }

            11 -> {
                val c_ = argument as Uri
                val d5 = dispatcher4 as MusicDataExtractor

                SystemClock.elapsedRealtime()

                // Both a null decode and an IOException log a warning and return null. Only a
                // successful decode is cached, keyed by its uri.
                try {
                    val audioData_: AudioData? = com.fenriro.sdk.ve.media.AudioDataLoader.decodeAudioNormalized(d5.context, c_, com.fenriro.sdk.ve.media.NormalizationMode.REDUCED, 24)

                    SystemClock.elapsedRealtime()

                    c_.toString()

                    if (audioData_ == null) {
                        Log.w("MusicDataExtractor", "Cannot extract audio data from = " + c_, null)

                        null
                    } else {
                        // Keeps the sample rate, channel count and samples, the samples as a list
                        // of shorts.
                        val soundRawData_ = SoundRawData(audioData_.sampleRate, audioData_.channelCount, audioData_.shorts().asList())

                        d5.metadataCache.put(c_, soundRawData_)

                        soundRawData_
                    }
                } catch (e: IOException) {
                    Log.w("MusicDataExtractor", "Cannot extract sound raw data!", e)

                    null
                }
            }

            13 -> {
                val u_ = dispatcher4 as EditorEffectsManager

                // The argument list is built into effects with the flag set before they are
                // applied.
                val c_ = u_.buildEffectList(argument as ArrayList<*>, true)

                u_.applyEffects(c_, true, false)

                Unit
            }

            // The album list in argument becomes the selected items' value directly.
            15 -> {
                (dispatcher4 as GalleryPagerViewModel).selectedItemsLiveData.value = argument as ArrayList<Album>

                Unit
            }

            16 -> {
                val viewModel_ = dispatcher4 as GalleryPagerViewModel

                val pendingItems_ = viewModel_.pendingItems

                val selectedItems_ = viewModel_.selectedItems

                val albums_ = argument as List<Album>

                // The new list replaces the albums. An already selected album is kept, and only
                // when none is selected does the first new album take its place.
                ListUtils.replaceAll(viewModel_.albums, albums_)

                val liveData_ = viewModel_.selectedAlbum

                val data_ = liveData_.value as Album?

                liveData_.value = data_ ?: albums_.first()

                // This runs only in TEMPLATE mode with pending items. The selection is seeded from
                // the pending ids only when it is empty, so an existing selection is kept.
                // Example: pending [x, y] gives selectionItem(0, x), selectionItem(1, y). The
                // indexed uris are posted whenever this branch runs.
                if (viewModel_.currentMode == CameraLayoutType.TEMPLATE && !pendingItems_.isEmpty()) {
                    if (selectedItems_.isEmpty()) {
                        selectedItems_.addAll(pendingItems_.mapIndexed { index, id -> GalleryPagerViewModel.selectionItem(index, id) })
                    }

                    viewModel_.selectedUrisLiveData.postValue(GalleryPagerViewModel.withIndices(selectedItems_))
                }

                Unit
            }

            17 -> {
                val viewModel_ = dispatcher4 as picker.GalleryViewModel

                val source_ = argument as MediaSource2

                val state_ = viewModel_.mediaState

                // When the current value is not a MediaListState, the list is empty, so the new
                // state carries no items.
                val items_: List<MediaSource2> = if (state_.d() is MediaListState) {
                    (state_.d() as MediaListState).items
                } else {
                    emptyList()
                }

                // Items are matched by sourceUri. The matching one is replaced in place, and the
                // rest keep their order.
                val updated_ = items_.map { if (it.sourceUri == source_.sourceUri) source_ else it }

                state_.l(MediaListState(false, updated_))

                Unit
            }

        }
    }
    /**
     * The new task keeps this taskId. Kinds 0, 3 and 10 take the value passed in as their
     * dispatcher4, and the other kinds carry over this instance's dispatcher4 and argument.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return when (taskId) {
            0 -> {
                val c_2 = MultiTaskSuspendLambda(completion, argument, 0)

                c_2.dispatcher4 = value

                c_2
            }

            1 -> MultiTaskSuspendLambda(dispatcher4, argument, completion, 1)

            2 -> MultiTaskSuspendLambda(dispatcher4, argument, completion, 2)

            3 -> {
                val c_2 = MultiTaskSuspendLambda(argument, completion, 3)

                c_2.dispatcher4 = value

                c_2
            }

            5 -> MultiTaskSuspendLambda(dispatcher4, argument, completion, 5)

            6 -> MultiTaskSuspendLambda(dispatcher4, argument, completion, 6)

            7 -> MultiTaskSuspendLambda(dispatcher4, argument, completion, 7)

            8 -> MultiTaskSuspendLambda(dispatcher4, argument, completion, 8)

            9 -> MultiTaskSuspendLambda(dispatcher4, argument, completion, 9)

            10 -> {
                val c_2 = MultiTaskSuspendLambda(argument, completion, 10)

                c_2.dispatcher4 = value

                c_2
            }

            11 -> MultiTaskSuspendLambda(dispatcher4, argument, completion, 11)

            13 -> MultiTaskSuspendLambda(dispatcher4, argument, completion, 13)

            15 -> MultiTaskSuspendLambda(dispatcher4, argument, completion, 15)

            16 -> MultiTaskSuspendLambda(dispatcher4, argument, completion, 16)

            17 -> MultiTaskSuspendLambda(dispatcher4, argument, completion, 17)

        } as Continuation<Unit>
    }
}
}
