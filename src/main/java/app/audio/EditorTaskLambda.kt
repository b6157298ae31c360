/*
 * Runs one of several editor background jobs, chosen by an integer kind fixed at construction, as
 * a suspend function that always returns Unit. Each constructor fills a different subset of the
 * untyped slots owner, source, argument, target and extra, and each branch casts those slots to
 * the types it needs. A slot passed with the wrong type fails with a ClassCastException when
 * invoked. Kinds 0 and 3 also cast the invoke receiver to a CoroutineScope, and any kind without a
 * branch does nothing.
 */
package app.audio

import android.net.Uri
import android.os.Bundle
import android.os.ParcelUuid
import android.os.Parcelable
import android.util.Log
import com.fenriro.sdk.arcloud.data.source.model.ArEffect
import com.fenriro.sdk.core.ui.widget.RoundedImageView
import app.captions.AddCaptionsTask
import app.captions4.CaptionsProcessor
import app.speech.Caption
import java.io.IOException
import app.coordinates.CoordinatesFactory
import app.handlers.VideoCreationViewModel as CreationViewModel
import app.handlers.ImportFailure
import app.handlers.InProgress as ImportProgress
import app.handlers.ImportState as ImportResult
import app.handlers.ImportSuccess
import app.handlers.LoadMediaItemsLambda
import app.callback.ResultCallback
import app.editor.EditorUiFlags
import app.editor6.EditorV1ViewModel
import app.editor6.ExportState as FeedbackHolder
import app.effects.TimelineEffectListResult
import app.errors.EmptyImportError
import app.files.FileUtils
import retrofit2.HttpException
import app.imageload.ImageLoadTask
import app.editor3.EffectAdapter as ImageAdapter
import app.browser.ErrorState
import app.browser.TrackListResult
import app.browser.NetworkErrorResult
import app.media.fromMimeType
import app.media.MediaType
import app.parcel.route.MusicRepository
import app.parcel.route.TrackCategory
import app.injection.FetchFailureLambda
import app.injection.SessionHolder
import app.injection.UnavailableLambda
import app.injection.UnknownErrorLambda
import app.injection.UriResultLambda
import app.parcel.base.VideoRangeList
import app.video.TrackUtils
import app.tasks.RepositoryCall
import app.text.model.CaptionTextParams
import app.textparse.TextParser
import app.textutil.TextEffectUtils
import effects3.TextEffect
import app.ui.CaptionStyle
import app.stories.ConsumableValue
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Suspend task that runs one of several editor background jobs, selected by [kind].
 */
class EditorTaskLambda private constructor(
    private val kind: Int,
    private val owner: Any?,
    private val source: Any?,
    private val argument: Any?,
    private val target: Any?,
    private val extra: Any?,
) : suspend (Any?) -> Any? {

  /**
   * Used by kinds 0 and 7, which read source, argument, target and extra; owner stays null.
   */
  constructor(source: Any?, parcelable: Parcelable?, target: Any?, extra: Any?, kind: Int) :
      this(kind, null, source, parcelable, target, extra)

  /**
   * Fixes the kind to 4, putting the Uri in argument, the holder in target and the adapter in
   * extra.
   */
  constructor(uri: Uri, holder: FeedbackHolder, adapter: ImageAdapter) :
      this(4, null, null, uri, holder, adapter)

  /** Kind 4 as the images editor's adapter creates it (EffectAdapter kind 1), with the unused completion last. */
  constructor(uri: Uri, holder: FeedbackHolder, adapter: ImageAdapter, completion: kotlin.coroutines.Continuation<*>?) :
      this(uri, holder, adapter)

  /**
   * Used by kinds 2, 3 and 6, which read only owner and source, plus the receiver for kind 3.
   */
  constructor(owner: Any?, source: Any?, kind: Int) :
      this(kind, owner, source, null, null, null)

  override suspend fun invoke(receiver: Any?): Any? {
    when (kind) {
      0 -> { // loadTrackList
        val viewModel = source as BrowserViewModel
        val scope = receiver as CoroutineScope
        // This job starts alongside the repository fetch and is cancelled as soon as the fetch
        // returns, so it only runs while the track list is loading.
        val loadingJob = scope.launch { StateUpdateCoroutine(viewModel, 1)() }
        val category = argument as TrackCategory?
        val query = target as String
        val repository = extra as MusicRepository
        // RepositoryCall is passed as the block of withContext, so the repository query runs on
        // the IO dispatcher while this coroutine suspends.
        val tracksInfo = withContext(Dispatchers.IO, RepositoryCall(repository, category, query, null, 6)) as TrackListResult
        loadingJob.cancel(null)
        // Only a network error maps to ConnectionLost. Every other result, including other
        // errors, is wrapped in SetLoadingStatus.
        val state: Action = if (tracksInfo is ErrorState && tracksInfo.error is NetworkErrorResult) {
          ConnectionLost
        } else {
          SetLoadingStatus(tracksInfo)
        }
        // tryEmit does not suspend; whether the action is kept when the flow cannot take it
        // depends on how actions is configured.
        viewModel.actions.tryEmit(state)
      }
      2 -> { // loadImagesUri
        val viewModel = owner as CreationViewModel
        val liveData = viewModel.sessionEvents
        // A Uri whose MIME type cannot be resolved is mapped from an empty string rather than
        // skipped, so every selected Uri gets an entry.
        val mediaTypes = viewModel.selectedUris.associateWith { uri ->
          val mime = FileUtils.getMimeType(viewModel.context, uri) ?: ""
          MediaType.fromMimeType(mime)
        }
        val hasPictures = mediaTypes.values.contains(MediaType.PICTURE)
        if (hasPictures) {
          // Progress at 0 is posted only when at least one picture is selected; video-only imports
          // go straight to the final result.
          liveData.postValue(ConsumableValue(ImportProgress(0)))
        }
        val items = coroutineScope { LoadMediaItemsLambda(viewModel, LinkedHashMap(mediaTypes), hasPictures).invokeSuspend() }.filterNotNull()
        // The check runs after filterNotNull, so a selection whose items all failed to load also
        // ends in ImportFailure, not only an empty selection.
        val result: ImportResult = if (items.isEmpty()) {
          ImportFailure(EmptyImportError(), false)
        } else {
          // source must be a Bundle here; it is passed through unchanged with the converted
          // tracks.
          ImportSuccess(VideoRangeList(items.map(TrackUtils::toTrack)), source as Bundle)
        }
        liveData.postValue(ConsumableValue(result))
      }
      3 -> { // addArEffect
        val viewModel = owner as EditorV1ViewModel
        val repository = viewModel.editorRepository
        val scope = receiver as CoroutineScope
        // The effect is built in a child coroutine of the receiver scope and awaited at once, so a
        // failure there propagates out of this call before anything is added to the repository.
        val deferred = scope.async(block = androidx.lifecycle.SwitchedSuspendLambda(source as ArEffect, viewModel, null, 25))
        val effect = deferred.await()
        repository.addEffect(TimelineEffectListResult(effect, null, 0, null, 0, 0, null, null, false, null, 2046))
        // When UI updates are blocked, the effect is still added, but the toolbar flags are not
        // refreshed.
        if (!viewModel.uiUpdatesBlocked.get()) {
          val uiFlags = viewModel.uiFlags
          val hasMusic = repository.hasMusic()
          val hasText = repository.hasText()
          val hasVoice = repository.hasVoice()
          // The effects flag is also true when no effect is applied but masks exist.
          val hasEffects = repository.appliedEffects.isNotEmpty() || repository.hasMasks()
          val hasFilters = repository.hasFilters()
          val hasTransitions = repository.hasTransitions()
          val hasObjectEffects = EditorV1ViewModel.hasObjectEffects(viewModel)
          val hasStickers = repository.hasStickers()
          val hasCaptions = repository.hasCaptions()
          val hasBlur = repository.hasBlur()
          val hasPip = EditorV1ViewModel.hasPip(viewModel)
          uiFlags.postValue(
              EditorUiFlags(
                  hasMusic, hasVoice, hasText, hasStickers, hasEffects, hasFilters,
                  hasTransitions, hasObjectEffects, hasCaptions, hasBlur, hasPip
              )
          )
        }
      }
      4 -> { // showImage
        val holder = target as FeedbackHolder
        val uri = android.support.v4.media.session.b_2.L(argument as Uri)
        val imageView = holder.binding.imageView as RoundedImageView
        val input = imageView.context.contentResolver.openInputStream(uri)
        val bytes = input?.use { it.readBytes() }
        // bytes is null only when openInputStream returned null; a stream that opens but is empty
        // gives a zero-length array and still goes to the image loader.
        if (bytes == null) {
          Log.w("ImagesEditorFragment", "Cannot show image: empty bytes!", null)
        } else {
          // Decoding and binding happen on the main dispatcher, while the stream was read on the
          // caller's dispatcher.
          withContext(Dispatchers.Main, ImageLoadTask(extra as ImageAdapter, holder, bytes, null, 8))
        }
      }
      6 -> { // addCaptions
        val processor = source as CaptionsProcessor
        val captions = owner as ArrayList<Caption>
        val items = captions.map { caption ->
          val styleProvider = processor.styleProvider
          val textEffects = processor.getTextEffects()
          val existing = textEffects.firstOrNull { TextEffectUtils.isNotEmpty(it) }
          // Reuse the track of the first matching text effect, otherwise take the next free track.
          val trackIndex: Int
          // Example: with text effects on tracks 0 to 2 and nextTrackIndex 3, 2 >= 2 picks track 3
          // and bumps the counter to 4. With no effects and a counter of 0, -1 >= -1 picks track
          // 0. With a maximum of 1 and a counter of 5, track 2 is picked and the counter is
          // unchanged.
          if (existing == null) {
            val maxIndex = textEffects.maxOfOrNull { it.timelineIndex } ?: -1
            val nextIndex = processor.nextTrackIndex
            if (maxIndex >= nextIndex - 1) {
              processor.nextTrackIndex = nextIndex + 1
              trackIndex = nextIndex
            } else {
              trackIndex = maxIndex + 1
            }
          } else {
            trackIndex = existing.timelineIndex
          }
          val hasBackground = processor.captionOptions.hasBackground
          // The colour pair depends on the colour scheme and on whether captions have a
          // background, and the same pair feeds both the text params and the rendered bitmap.
          val (firstColor, secondColor) = styleProvider.getColorPair(styleProvider.config.colorScheme, hasBackground)
          val style = CaptionStyle.DEFAULT
          val segments = TextParser.parseSegments(caption.text)
          // first() throws NoSuchElementException if the provider has no fonts.
          val fontName = styleProvider.getFonts().first().name
          val bounds = TextEffectUtils.segmentBounds(segments)
          val params = CaptionTextParams(
              caption.text, null, style.textColor, 80.0f, bounds, firstColor, secondColor,
              0, hasBackground, fontName, true, 0L
          )
          val bitmap = processor.renderCaptionBitmap(
              segments, style, styleProvider.getFonts().first().name, hasBackground, firstColor, secondColor
          )
          val previewSize = processor.getPreviewSize()
          // The bitmap's own width and height size the caption's box within the preview.
          val coordinates = CoordinatesFactory.create(
              0.0f, 0.0f, bitmap.width, bitmap.height, previewSize, 1.0f, 0.0f, 0.0f, 963
          )
          // The duration is end minus start, so a caption from 1500 ms to 4000 ms lasts 2500 ms;
          // an end before the start gives a negative duration.
          TextEffect(
              ParcelUuid(caption.id), caption.startMs, caption.endMs - caption.startMs, trackIndex,
              coordinates, 0L, params, bitmap, 32
          )
        }
        // Bitmaps are stored under each effect's id before the effects are handed to the main
        // thread, so they are present when AddCaptionsTask runs.
        for (it in items) {
          processor.bitmapStore.save(it.uuid, it.bitmap)
        }
        withContext(Dispatchers.Main, AddCaptionsTask(processor, items, null, 0))
      }
      7 -> { // downloadTrack
        val api = source as SessionHolder
        val callback = extra as ResultCallback
        val destination = target as File
        try {
          val musicApi = api.handle.musicApi.value
          // A null body is caught below as a NullPointerException by the generic branch, which
          // reports unavailability.
          val body = musicApi.downloadFile((argument as Uri).toString(), api.params as Map<String, String>)
          // The file is created only when absent; an existing file is handed to the copy as it
          // stands.
          if (!destination.exists()) {
            destination.createNewFile()
          }
          FileUtils.copyStreamToFile(body!!.byteStream(), destination.absolutePath)
          val uri = Uri.fromFile(destination)
          withContext(Dispatchers.Main) { UriResultLambda(callback, uri)() }
        } catch (ex: HttpException) {
          Log.w("FenriroMusicApi", "Http error while downloading track: ${ex.message}. File = ${destination.absolutePath}", null)
          destination.delete()
          withContext(Dispatchers.Main) { FetchFailureLambda(callback, api, ex)() }
        } catch (ex: IOException) {
          Log.w("FenriroMusicApi", "Network unavailable error while downloading track: ${ex.message}. File = ${destination.absolutePath}", ex)
          destination.delete()
          withContext(Dispatchers.Main) { UnknownErrorLambda(callback)() }
        } catch (ex: Exception) {
          Log.w("FenriroMusicApi", "Error while downloading track: ${ex.message}. File = ${destination.absolutePath}", ex)
          destination.delete()
          withContext(Dispatchers.Main) { UnavailableLambda(callback)() }
        }
      }
    }
    // Results are delivered through live data, flows or callbacks, so every kind returns Unit.
    return Unit
  }
}
