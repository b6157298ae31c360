/*
 * One class serves many unrelated callback interfaces, with one captured object per instance. A
 * constructor fixes [kind] and [instance]. It is either the kind constructor, which creates a
 * fresh helper object, the content-info wrapper, or the prompt constructor, which stores the
 * activity's fragment manager. Each override then casts [instance] to the type its interface works
 * on and forwards to it. The groups are DASH manifest loading, a one-segment index, music timeline
 * events, label choice, location results, query results, loader factories, ID3 peeking and the
 * prompt launch. Instances hold no other state.
 */
package app.adapter

// TaggedAdapter's roles that nothing in the project creates, moved here verbatim with the constructors that make
// them: copies of library internals (androidx.biometric's prompt, ExoPlayer's DASH segment index, manifest load
// callback, ID3 peeker and DRM session, Glide's model-loader factories and cache, ContentInfoCompat, a Flutter
// location stream handler, sqflite query callback, a carousel's next-page action and a service factory) on private members and unserved libraries, and app callbacks
// (music editor timeline, label picker, video preview size, object effects) for which nothing creates a
// TaggedAdapter. This file stays out of the build (README, not-compiled.txt).

import android.content.ClipData
import android.content.ContentResolver
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.Size
import android.view.ContentInfo
import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2

import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import com.fenriro.sdk.veui.ui.editor.v2.TimelineContainerV2View
import com.circliva.circliva.R
import com.google.android.gms.location.LocationResult

import app.camera.OnActionCallback
import aspect.AspectSource
import authcallbacks.AuthCallback
import biometric.AuthFragment
import biometric.AuthViewModel
import biometric.ContextInjector
import biometric.PromptConfig
import biometric.ShowPromptTask
import callbacks.ResultCallback
import carousel.CarouselAdapter
import channels.EventSink
import channels.ListenHandler
import gm.MethodResult
import checks.Errors
import common.Constants
import common.Metadata
import common.ParseFailure
import config.ServiceConfig
import consumers.ResultConsumer
import content.ContentInfoSource
import dash.DashSource
import dash.IsoDateParser
import dash.SegmentIndex
import datasource.CleartextBlockedException
import datasource.DataSourceFailure
import drm.CryptoSettings
import drm.SessionError
import app.editor.bridge.EditorDispatcher
import effects.TimeFormat
import geolocator.LocationUpdateCallback
import app.firebase.Assertions
import app.firebase.CompositeDispatcher
import helpers.Helpers
import id3.FramePredicate
import id3.Id3TagDecoder
import inject.InstanceFactory
import effects2.TimelineItem
import labeldata.Label
import labels.LabelFragment
import labels.LabelListener
import listeners.SinkHolder
import loading.LoadCallback
import loading.LoadTask
import loading.ParsingLoadTask
import loading.RetryAction
import loading.TaskLoader
import loading.UnexpectedLoadException
import manifest.Manifest
import manifest.SegmentUri
import maps.OrderedMap
import modelload.LoaderFactory
import modelload.LoaderRegistry
import modelload.LoaderStore
import modelload.ModelCache
import modelload.ModelSource
import modelload.StoreLoader
import modelload.UriFetcherFactory
import modelload.UriStreamLoader
import models.StaleManifestException
import models.ValuePair
import app.editor.dialogs.MusicEditorFragment
import network.UrlLoader
import effects3.ObjectEffect
import app.editor.ObjectEffectController
import app.editor7.VideoPreviewFragment
import ranges.EditorArgs
import app.parcel.base.VideoRecordRange
import results.QueryCallback
import services.CreatedService
import sinks.SinkAdapter
import source.DrmEventDispatcher
import source.LoadEvent
import streams.StreamState
import support.Hub
import svccontext.ServiceContext
import app.editor4.ThumbParams
import editor.timeline.Frame
import editor.timeline.TimelineActionCallback
import editor.timeline.TimelineBounds
import timing.XsDateTimeParser
import tracks.TrackInfo
import app.util3.AppUtils
import util.ByteParser
import util.Logger
import util.TimeUtil
import video.ExportSettings
import viewmodels.MethodChannelImpl

import java.io.EOFException
import java.io.FileNotFoundException
import java.io.IOException
import java.util.UUID
import java.util.concurrent.Executor

/**
 * Which overrides an instance can answer depends on what [instance] holds. For example,
 * onItemClicked needs a MusicEditorFragment and getFlags a ContentInfo. Calling one whose cast
 * does not match throws ClassCastException.
 */
class TaggedAdapterLibraryRoles :
    LabelListener, ListenHandler, OnActionCallback, TimelineBounds, ObjectEffectController,
    InstanceFactory, LoadCallback, TimelineActionCallback, QueryCallback, SegmentIndex,
    ResultConsumer, LoaderFactory, UriFetcherFactory, ContentInfoSource, ResultCallback {

    /**
     * Selects branches in build, onListen, onCancel and toString; the content-info constructor
     * sets 21 and the prompt constructor sets 7.
     */
    @JvmField
    val kind: Int

    /**
     * Set once by whichever constructor ran and never reassigned, so every override sees the same
     * object.
     */
    @JvmField
    val instance: Any?

    constructor(kind: Int) {
        this.kind = kind
        // Kinds 8, 16, 17, 18 and 22 get their own containers. Every other kind gets a ByteParser
        // of 10 bytes, the header buffer that peekId3Metadata reads and later grows to 20.
        // Example: kind 17 stores LoaderStore(7), and build then wraps it in a StoreLoader.
        instance = when (kind) {
            8 -> LinkedHashSet<Any?>()

            16 -> OrderedMap(5, 1.0f, false)

            17 -> LoaderStore(7)

            18 -> ModelCache(500L)

            22 -> TaggedAdapter(18)

            else -> ByteParser(10)
        }
    }

    /**
     * Wraps a platform ContentInfo; getFlags, getSource, getClip, getWrapped and toString all read
     * it back.
     */
    constructor(info: ContentInfo) {
        kind = 21
        instance = info
    }

    /**
     * Needs a non-null activity and executor; the callback may be null. It stores the activity's
     * fragment manager, which authenticate later uses, and hands executor and callback to the
     * activity-scoped AuthViewModel.
     */
    constructor(fragmentActivity: FragmentActivity?, executor: Executor?, callback: AuthCallback?) {
        kind = 7
        // If the assertion helper returns, the NullPointerException right after it still stops
        // construction, so no field is left half set.
        if (fragmentActivity == null) {
            Assertions.throwIllegalArgumentMessage("FragmentActivity must not be null.")
            throw NullPointerException()
        }
        if (executor == null) {
            Assertions.throwIllegalArgumentMessage("Executor must not be null.")
            throw NullPointerException()
        }
        val supportFragmentManager = fragmentActivity.supportFragmentManager
        val store = fragmentActivity.viewModelStore
        val factory = fragmentActivity.defaultViewModelProviderFactory
        val defaultViewModelCreationExtras =
            fragmentActivity.defaultViewModelCreationExtras
        // Builds the provider from the activity's own store, factory and extras, so the view model
        // is shared with anything else in that activity that asks for AuthViewModel.
        val provider = MethodChannelImpl(store, factory, defaultViewModelCreationExtras)
        val kotlinClass = AuthViewModel::class
        val canonicalName = kotlinClass.qualifiedName
        if (canonicalName == null) {
            Assertions.throwIllegalArgumentMessage("Local and anonymous classes can not be ViewModels")
            throw NullPointerException()
        }
        // Uses the same key form as the default androidx.lifecycle.ViewModelProvider lookup, so
        // this call returns the view model that a plain get on the activity's provider would
        // return.
        val lookup =
            "androidx.lifecycle.ViewModelProvider.DefaultKey:$canonicalName"
        val viewModel = provider.get(
            kotlinClass,
            lookup
        ) as AuthViewModel?
        instance = supportFragmentManager

        // When the provider yields null, executor and callback are dropped silently and the
        // instance still holds the fragment manager.
        if (viewModel != null) {
            viewModel.executor = executor
            viewModel.callback = callback
        }
    }

    /**
     * Together with segmentNumAt, firstSegmentNum, segmentCount and segmentTimeUs, this describes
     * one segment, number 0, starting at 0 and lasting the whole period.
     */
    override fun segmentDurationUs(segmentNum: Long, periodDurationUs: Long) = periodDurationUs

    override fun onEffectMoved(effect: ObjectEffect, params: ObjectEffectCoordinatesParams, finished: Boolean) {}

    override fun segmentNumAt(timeUs: Long, periodDurationUs: Long) = 0L

    /**
     * Passes only the parsing task and the two times on; the released flag is not forwarded.
     */
    override fun onCanceled(task: LoadTask, elapsedRealtimeMs: Long, loadDurationMs: Long, released: Boolean) {
        val loadTask = task as ParsingLoadTask
        (instance as DashSource).onManifestLoadCanceled(loadTask, elapsedRealtimeMs, loadDurationMs)
    }

    /**
     * Size comes from the crop view model: the settings' resolution is fitted to the aspect
     * source's current ratio by the size calculator.
     */
    override fun previewSize(): Size {
        val cropViewModel = (instance as VideoPreviewFragment).cropViewModel()
        val resolver = cropViewModel.sizeResolver
        val ratio = (cropViewModel.sizeResolver.aspectSource as AspectSource).current()
        val resolution = resolver.settings.resolution
        return resolver.sizeCalculator.resolveSize(resolution, ratio)
    }

    override fun onEffectAdded(effect: ObjectEffect) {}

    /**
     * Returns the same large negative sentinel that onError and onCompleted treat as "unset",
     * rather than a real time.
     */
    override fun nextSegmentAvailableTimeUs(periodDurationUs: Long, nowUnixTimeUs: Long) = -9223372036854775807L

    /**
     * Every segment number maps to the one SegmentUri held in [instance].
     */
    override fun segmentUri(segmentNum: Long): SegmentUri = instance as SegmentUri

    override fun isTrimming() = false

    /**
     * Takes a location result for the callback passed as [value]. Only the newest location is
     * reported, after its extras are prepared.
     */
    override fun accept(value: Any?) {
        val callback = value as LocationUpdateCallback
        val result = instance as LocationResult
        // Locks on the callback so that its client's position, error and removal fields are read
        // together with any other thread using the same lock.
        synchronized(callback) {
            if (callback.client.positionChangedCallback != null) {
                val locations = result.locations
                val size = locations.size
                // The last entry is the newest; an empty result gives null and returns at once,
                // without logging or removing updates.
                val location: Location? = if (size == 0) null else locations[size - 1] as Location
                if (location == null) {
                    return
                }
                // Extras are filled with an empty bundle first so that the altitude flag and the
                // NMEA enrichment below have a bundle to write into.
                if (location.extras == null) {
                    location.extras = Bundle.EMPTY
                }
                if (callback.options != null) {
                    location.extras!!.putBoolean(
                        "geolocator_use_mslAltitude",
                        callback.options.useMslAltitude
                    )
                }
                callback.client.nmeaClient.enrichExtras(location)
                callback.client.positionChangedCallback.onPositionChanged(location)
                return
            }
            // Reached only when no position callback is registered. Updates are removed from the
            // provider client, and the error callback, if any, gets code 2.
            Log.e(
                "FlutterGeolocator",
                "LocationCallback was called with empty locationResult or no positionChangedCallback was registered."
            )
            val client = callback.client
            client.providerClient.removeUpdates(client.locationCallback)
            val errorCallback = callback.client.errorCallback
            if (errorCallback != null) {
                errorCallback.onError(2)
            }
        }
    }

    /**
     * A first attempt (retryCount 0) reports only the data spec and start time. A retry also
     * reports the data source's last uri, headers, elapsed duration and bytes read so far.
     */
    override fun onStarted(task: LoadTask, elapsedRealtimeMs: Long, loadDurationMs: Long, retryCount: Int) {
        val loadTask = task as ParsingLoadTask
        val mediaSource = instance as DashSource
        val loadEventInfo = if (retryCount == 0) {
            LoadEvent(
                loadTask.dataSpec, elapsedRealtimeMs
            )
        } else {
            val dataSource = loadTask.dataSource
            LoadEvent(
                loadTask.dataSpec, dataSource.lastUri, dataSource.lastHeaders,
                elapsedRealtimeMs, loadDurationMs, dataSource.bytesRead
            )
        }
        // Track type, format, selection data and media times are fixed to "none" values; only the
        // task's type and the retry count vary.
        mediaSource.eventDispatcher.loadStarted(
            loadEventInfo,
            loadTask.type,
            -1,
            null,
            0,
            null,
            -9223372036854775807L,
            -9223372036854775807L,
            retryCount
        )
    }

    override fun onEffectTransformed(effect: ObjectEffect, params: ObjectEffectCoordinatesParams) {}

    override fun firstAvailableSegmentNum(periodDurationUs: Long, nowUnixTimeUs: Long) = 0L

    override fun onEffectRemoved(effect: ObjectEffect) {}

    override fun onScrolled(positionUs: Long) {}

    /**
     * The query error is reported to the held method result with the error code "sqlite_error",
     * the message and the details.
     */
    override fun onQueryError(details: Any?, message: String) {
        (instance as MethodResult).error("sqlite_error", message, details)
    }

    /**
     * Glide's stream fetcher over [instance]'s content resolver; UriStreamLoader in build reaches
     * it through this object.
     */
    override fun fetcherFor(uri: Uri): com.bumptech.glide.load.data.e_2 = com.bumptech.glide.load.data.n_2(
        1,
        uri,
        instance as ContentResolver
    )

    /**
     * Kind 2 only stores the sink in its holder. Other kinds wrap the sink and notify the stream
     * state's listeners, so they see the new sink at once.
     */
    override fun onListen(arguments: Any?, sink: EventSink) {
        if (kind == 2) {
            (instance as SinkHolder).sink = sink
            return
        }
        val wrapped = SinkAdapter(sink)
        val state = (instance as EditorDispatcher).target as StreamState
        state.sink = wrapped
        state.notifyListeners()
    }

    override fun isExplicit() = true

    override fun getFlags(): Int {
        return (instance as ContentInfo).flags
    }

    override fun getWrapped(): ContentInfo {
        return instance as ContentInfo
    }

    override fun firstSegmentNum() = 0L

    override fun onEffectSelected(effect: ObjectEffect) {}

    /**
     * A count of one matches the single segment that segmentNumAt and segmentDurationUs describe.
     */
    override fun segmentCount(periodDurationUs: Long) = 1L

    override fun availableSegmentCount(periodDurationUs: Long, nowUnixTimeUs: Long) = 1L

    /**
     * The clicked item must be a music effect; the cast fails for any other timeline item.
     */
    override fun onItemClicked(item: TimelineItem) {
        (instance as MusicEditorFragment).viewModel()
            .applyMusicEffect(item as EditorMusicEffect)
    }

    /**
     * Kind 17 wraps the held store, and kind 19 loads from uris through this object's fetcherFor.
     * Any other kind needs [instance] to be a TaggedAdapter, which only kind 22 creates.
     */
    override fun build(registry: LoaderRegistry): ModelSource {
        return when (kind) {
            17 -> StoreLoader(
                instance as LoaderStore,
                1
            )

            19 -> UriStreamLoader(
                this
            )

            else -> UrlLoader(
                instance as TaggedAdapter
            )
        }
    }

    override fun minDurationMs() = 100L

    /**
     * Walks the error's cause chain to decide whether the manifest load is retried, reports the
     * error with that fatality, and returns the action.
     */
    override fun onError(
        task: LoadTask,
        elapsedRealtimeMs: Long,
        loadDurationMs: Long,
        error: IOException,
        errorCount: Int
    ): RetryAction {
        val loadTask = task as ParsingLoadTask
        val mediaSource = instance as DashSource
        val dataSource = loadTask.dataSource
        val loadEventInfo = LoadEvent(
            loadTask.dataSpec, dataSource.lastUri, dataSource.lastHeaders,
            elapsedRealtimeMs, loadDurationMs, dataSource.bytesRead
        )
        val type = loadTask.type
        var retryDelayMs: Long
        var cause: Throwable? = error
        // Loops along the cause chain. A null cause means no known fatal error was found, so the
        // load retries with a backoff.
        while (true) {
            if (cause == null) {
                // The backoff grows 1 s per error and is capped at 5 s. Example: errorCount 1
                // gives 0 ms, 3 gives 2000 ms and 8 gives min(7000, 5000) = 5000 ms.
                retryDelayMs = Math.min((errorCount - 1) * 1000, 5000).toLong()
                break
            }
            // These failure types are never retried, wherever they sit in the chain.
            if (((cause is ParseFailure) || (cause is FileNotFoundException) ||
                        (cause is CleartextBlockedException)
                        ) || (cause is UnexpectedLoadException)
            ) {
                retryDelayMs = -9223372036854775807L
                break
            }

            // Only a DataSourceFailure with reason 2008 ends the walk as fatal; other failures
            // move on to their cause.
            if (!((cause is DataSourceFailure) && cause.reason == 2008)) {
                cause = cause.cause
            } else {
                retryDelayMs = -9223372036854775807L
                break
            }

        }
        // The sentinel delay becomes the shared "don't retry, fatal" action; any other delay
        // retries after that many milliseconds.
        val loadErrorAction =
            if (retryDelayMs == -9223372036854775807L) TaskLoader.DONT_RETRY_FATAL else RetryAction(
                retryDelayMs,
                0,
                false
            )
        val isFatal = !loadErrorAction.isRetry()
        mediaSource.eventDispatcher.loadError(loadEventInfo, type, error, isFatal)
        return loadErrorAction
    }

    override fun isReadOnly() = false

    fun acquire(dispatcher: DrmEventDispatcher?) {}

    /**
     * [instance] must be a pair of a service config and a service context; each call builds a new
     * service from them.
     */
    override fun create(): Any {
        val holder = instance as ValuePair
        return CreatedService(
            holder.first as ServiceConfig,
            holder.second as ServiceContext
        )
    }

    override fun canSelect(item: TimelineItem) = true

    /**
     * Launches the prompt through the fragment manager stored by the prompt constructor. Each
     * early return logs the reason and leaves no fragment changes behind.
     */
    fun authenticate(promptInfo: PromptConfig?) {
        if (promptInfo != null) {
            val manager = instance as FragmentManager?
            if (manager == null) {
                Log.e(
                    "BiometricPromptCompat",
                    "Unable to start authentication. Client fragment manager was null."
                )
                return
            }
            // After state is saved, a fragment transaction would be lost, so the prompt is
            // refused.
            if (manager.isStateSaved) {
                Log.e(
                    "BiometricPromptCompat",
                    "Unable to start authentication. Called after onSaveInstanceState()."
                )
                return
            }
            // Reuses a prompt fragment already added under the fixed tag. Otherwise it adds one
            // and executes pending transactions, so the fragment is attached before its activity
            // is read.
            var fragment =
                manager.findFragmentByTag("androidx.biometric.BiometricFragment") as AuthFragment?
            if (fragment == null) {
                fragment = AuthFragment()
                val transaction = manager.beginTransaction()
                transaction.add(fragment, "androidx.biometric.BiometricFragment")
                transaction.commitAllowingStateLoss()
                manager.executePendingTransactions()
            }
            val activity = fragment.activity
            if (activity == null) {
                Log.e("BiometricFragment", "Not launching prompt. Client activity was null.")
                return
            }
            val viewModel = fragment.viewModel
            viewModel.promptInfo = promptInfo
            val allowedAuthenticators = promptInfo.allowedAuthenticators
            // An unset value (0) is treated as 255. Below API 30, an exact value of 15 also gets a
            // new crypto object; otherwise any earlier one is cleared.
            val authenticators = if (allowedAuthenticators == 0) 255 else allowedAuthenticators
            if (Build.VERSION.SDK_INT < 30 && authenticators == 15) {
                viewModel.cryptoObject = Helpers.createCryptoObject()
            } else {
                viewModel.cryptoObject = null
            }
            if (fragment.isDeviceCredentialAllowed()) {
                fragment.viewModel.negativeText = fragment.getString(R.string.confirm_device_credential_password)
            } else {
                fragment.viewModel.negativeText = null
            }
            // When device credentials are allowed but the check on the activity's context returns
            // non-zero for 255, the credential screen is shown instead of the prompt.
            if (fragment.isDeviceCredentialAllowed()
                && Hub(ContextInjector(activity, 0)).canAuthenticate(255) != 0
            ) {
                fragment.viewModel.confirmingCredential = true
                fragment.launchConfirmCredential()
                return
            }
            // While the view model asks for a delay, the prompt is shown 600 ms later through the
            // fragment's handler.
            if (fragment.viewModel.delayingPrompt) {
                fragment.handler.postDelayed(ShowPromptTask(fragment), 600L)
                return
            }
            fragment.showPrompt()
            return
        }
        // A null prompt config reaches only this assertion and starts nothing.
        Assertions.throwIllegalArgumentMessage("PromptInfo cannot be null.")
    }

    /**
     * Fits the music effect to the editor timeline's total duration, so an item is never placed
     * past the end.
     */
    override fun adjustItem(item: TimelineItem): TimelineItem {
        val viewModel = (instance as MusicEditorFragment).viewModel()
        val effect = item as EditorMusicEffect
        return Helpers.fitEffect(effect, viewModel.editor.timeline.totalDuration)
    }

    fun sessionError(): SessionError? = null

    override fun segmentTimeUs(segmentNum: Long) = 0L

    fun cryptoSettings(): CryptoSettings = instance as CryptoSettings

    override fun onRangeAdded(range: VideoRecordRange) {}

    fun schemeUuid(): UUID = Constants.NIL_UUID

    /**
     * Taken from the global export settings, not from [instance], so every kind answers the same
     * ratio.
     */
    override fun getAspectRatio() = ExportSettings.get().aspectRatio.aspect.toFloat()

    override fun getSource(): Int {
        return (instance as ContentInfo).source
    }

    override fun startOffsetMs() = 0L

    fun state() = 1

    /**
     * Scroll offset is the view's maximum scroll, while visibleWidth below returns its current
     * scroll position.
     */
    override fun scrollOffset() = TimelineContainerV2View.maxScroll(instance as TimelineContainerV2View)

    /**
     * A chosen label updates the title's colour and text, becomes the selected label, and the
     * remaining labels are shown without it. A null label only clears the selection.
     */
    fun onLabelChosen(label: Label?) {
        val fragment = instance as LabelFragment
        var filtered: ArrayList<Any?>? = null
        if (label != null) {
            val view = fragment.binding.titleView
            view.setTextColor(label.color)
            view.text = label.text
            val viewModel = fragment.viewModel()
            viewModel.selectedLabel = label
            // Filters by id, so an equal label with another id stays in the list. When the labels
            // are unknown, filtered stays null and null is passed to showLabels.
            val labels = viewModel.labels.current() as List<*>?
            if (labels != null) {
                filtered = ArrayList()
                for (item in labels) {
                    if ((item as Label).id != label.id) {
                        filtered.add(item)
                    }
                }
            }
            viewModel.showLabels(filtered)
            // labelChosen is set to true only on the non-null path; clearing the selection leaves
            // it untouched.
            fragment.viewModel().labelChosen.update(true)
            return
        }
        fragment.viewModel().selectedLabel = null
    }

    override fun onRangeRemoved(range: VideoRecordRange) {}

    /**
     * Peeks past any ID3 tags at the stream's start and decodes only the first one. It returns the
     * metadata with the peek position left just after the tags, or null on a buffer range error.
     */
    @Throws(IOException::class)
    fun peekId3Metadata(input: PeekableInput, framePredicate: FramePredicate, maxSkip: Int): Metadata? {
        val buffer = instance as ByteParser
        var metadata: Metadata? = null
        // Total length of all tags passed so far; every exit resets the peek and then advances by
        // this amount.
        var peekedId3Bytes = 0
        while (true) {
            var attempt = 0
            while (true) {
                // attempt slides a 10-byte window one byte further each time. Example: attempt 3
                // gives offset 3 and end 13, and one byte is peeked into index 12.
                val offset = attempt % 10
                val end = offset + 10
                // Every tenth step the last nine bytes are moved back to the front, so the window
                // restarts at offset 0 and the indices stay below 20.
                if (offset == 0 && attempt != 0) {
                    val data = buffer.data
                    System.arraycopy(data, 10, data, 0, 9)
                }
                // The first attempt fills all 10 header bytes; each later attempt adds one byte to
                // the window.
                val length = if (attempt == 0) 10 else 1
                try {
                    input.peekFully(end - length, length, buffer.data)
                } catch (e: EOFException) {
                    input.resetPeekPosition()
                    input.advancePeekPosition(peekedId3Bytes)
                    return metadata
                }
                buffer.setPosition(offset)
                buffer.setLimit(end)
                if (buffer.bytesLeft() < 3) {
                    Errors.reportRange("position=", buffer.position, buffer.limit, ", limit=")
                    return null
                }
                val header = buffer.readUnsignedInt24()
                buffer.position -= 3
                val tagStart = buffer.position
                // "ID3" tag header
                if (header == 4801587) {
                    // Skips the three marker bytes, two version bytes and one flags byte of the
                    // ID3v2 header, leaving the four-byte synchsafe body size next.
                    buffer.skipBytes(6)
                    val bodySize = buffer.readSynchSafeInt()
                    // The header is 10 bytes. Example: a body size of 1000 gives a tag of 1010
                    // bytes.
                    val tagLength = bodySize + 10
                    // Only the first tag is copied and decoded; later tags are skipped by
                    // advancing the peek past their bodies.
                    if (metadata == null) {
                        val tag = ByteArray(tagLength)
                        System.arraycopy(buffer.data, tagStart, tag, 0, 10)
                        input.peekFully(10, bodySize, tag)
                        metadata = Id3TagDecoder(framePredicate).decode(tagLength, tag)
                    } else {
                        input.advancePeekPosition(bodySize)
                    }
                    peekedId3Bytes += tagLength
                    // Leaves the byte scan; the outer loop restarts at attempt 0 to look for
                    // another tag right after this one.
                    break
                }
                // A window that is neither an ID3 header nor a frame header is skipped one byte at
                // a time, up to maxSkip bytes. A valid frame header, or too many skips, ends the
                // search.
                if (FrameHeader.frameSize(buffer.readInt()) == -1) {
                    if (attempt == 0) {
                        // Grows the buffer once, on the first miss, because later windows reach up
                        // to index 19.
                        buffer.ensureCapacity(20)
                    }
                    if (++attempt <= maxSkip) {
                        continue
                    }
                }
                input.resetPeekPosition()
                input.advancePeekPosition(peekedId3Bytes)
                return metadata
            }
        }
    }

    override fun onQuerySuccess(result: Any?) {
        (instance as MethodResult).success(result)
    }

    fun release(dispatcher: DrmEventDispatcher?) {}

    override fun isLooping() = false

    override fun setPlaying(playing: Boolean) {}

    override fun onRangeUpdated(range: VideoRecordRange) {}

    /**
     * Formats the time with the music view model's own pattern.
     */
    override fun formatTime(timeUs: Long) =
        TimeFormat.format((instance as MusicEditorFragment).viewModel().timePattern, timeUs)

    /**
     * Mirrors onListen: kind 2 clears its holder, while other kinds clear the stream state's sink
     * and notify its listeners.
     */
    override fun onCancel() {
        if (kind == 2) {
            (instance as SinkHolder).sink = null
            return
        }
        val state = (instance as EditorDispatcher).target as StreamState
        state.sink = null
        state.notifyListeners()
    }

    override fun onTrackChanged(track: TrackInfo) {}

    override fun onTimelineReset() {}

    /**
     * Thumbnail requests go to the view model with the host context and the selection from the
     * fragment's editor arguments.
     */
    override fun onThumbsRequested(params: ThumbParams) {
        val musicEditorFragment = instance as MusicEditorFragment
        musicEditorFragment.viewModel().requestThumbs(
            musicEditorFragment.requireHostContext(),
            params,
            (musicEditorFragment.args.value as EditorArgs).selection
        )
    }

    /**
     * A selected item that is not a music effect clears the selection with null instead of failing
     * the cast.
     */
    override fun onItemSelected(item: TimelineItem) {
        (instance as MusicEditorFragment).viewModel()
            .selectMusicEffect(if (item is EditorMusicEffect) item else null)
    }

    override fun onSeek(position: Long, fromUser: Boolean) {
        (instance as MusicEditorFragment).viewModel().seekTo(position.toInt())
    }

    /**
     * Only kind 21 prints the wrapped ContentInfo; other kinds use the default object string.
     */
    override fun toString(): String {
        return when (kind) {
            21 -> "ContentInfoCompat{" + (instance as ContentInfo) + "}"
            else -> super.toString()
        }
    }

    /**
     * Reports the finished manifest load and checks a dynamic manifest for staleness. It then
     * installs the manifest and either processes it at once or first resolves the clock offset.
     */
    override fun onCompleted(task: LoadTask, elapsedRealtimeMs: Long, loadDurationMs: Long) {
        val stale: Boolean
        val loadTask = task as ParsingLoadTask
        val mediaSource = instance as DashSource
        val dataSource = loadTask.dataSource
        val loadEventInfo = LoadEvent(
            loadTask.dataSpec, dataSource.lastUri, dataSource.lastHeaders,
            elapsedRealtimeMs, loadDurationMs, dataSource.bytesRead
        )
        mediaSource.eventDispatcher.loadCompleted(loadEventInfo, loadTask.type)
        val newManifest = loadTask.result as Manifest
        val oldManifest = mediaSource.manifest
        val oldPeriodCount = if (oldManifest == null) 0 else oldManifest.periods.size
        val newFirstPeriodStartMs = newManifest.period(0).startMs
        var removedPeriodCount = 0
        // Counts old periods that start before the new manifest's first period. Example: old
        // starts 0, 10000 and 20000 with a new first start of 10000 give 1 removed period.
        while (removedPeriodCount < oldPeriodCount &&
            mediaSource.manifest.period(removedPeriodCount).startMs < newFirstPeriodStartMs
        ) {
            removedPeriodCount++
        }
        if (newManifest.dynamic) {
            // The old manifest keeping more periods than the new one means the new one is out of
            // sync. Example: 3 old minus 1 removed is 2, which is more than a new manifest of 1
            // period.
            if (oldPeriodCount - removedPeriodCount > newManifest.periods.size) {
                Logger.w("DashMediaSource", "Loaded out of sync manifest")
                stale = true
            } else {
                val expiredPublishTimeUs = mediaSource.expiredManifestPublishTimeUs
                // Publish time is in ms and the expiry in µs, hence the factor 1000. An unset
                // expiry or a newer publish time resets the stale attempt count.
                if (expiredPublishTimeUs == -9223372036854775807L ||
                    newManifest.publishTimeMs * 1000L > expiredPublishTimeUs
                ) {
                    mediaSource.staleManifestReloadAttempt = 0
                    stale = false
                } else {
                    Logger.w(
                        "DashMediaSource",
                        "Loaded stale dynamic manifest: " + newManifest.publishTimeMs + ", " +
                                mediaSource.expiredManifestPublishTimeUs
                    )
                    stale = true
                }
            }
            if (stale) {
                // The counter increases after the comparison, so the delay uses the new count.
                // Example: the first stale load posts a reload after 0 ms and the second after
                // 1000 ms.
                if (mediaSource.staleManifestReloadAttempt++ < mediaSource.errorPolicy.minRetryCount(loadTask.type)) {
                    val delayMs = Math.min((mediaSource.staleManifestReloadAttempt - 1) * 1000, 5000).toLong()
                    mediaSource.handler.postDelayed(mediaSource.refreshManifestRunnable, delayMs)
                    return
                }
                // Out of retries, the stale manifest is not installed; the fatal error is stored
                // instead.
                mediaSource.manifestFatalError = StaleManifestException()
                return
            }
        }
        mediaSource.manifest = newManifest
        val loadPending = mediaSource.manifestLoadPending
        // A static manifest always clears the pending flag; a dynamic one keeps whatever was
        // pending.
        mediaSource.manifestLoadPending = newManifest.dynamic and loadPending
        mediaSource.manifestLoadStartTimestampMs = elapsedRealtimeMs - loadDurationMs
        mediaSource.manifestLoadEndTimestampMs = elapsedRealtimeMs
        // Period ids keep counting across reloads by the number of periods that fell off the
        // front.
        mediaSource.firstPeriodId += removedPeriodCount
        synchronized(mediaSource.manifestUriLock) {
            // Only a load of the current manifest uri moves it. The manifest's own location is
            // preferred over the data source's last, normalized uri.
            if (loadTask.dataSpec.uri == mediaSource.manifestUri) {
                val location = mediaSource.manifest.location
                mediaSource.manifestUri = location ?: AppUtils.normalize(loadTask.dataSource.lastUri)
            }
        }
        val currentManifest = mediaSource.manifest
        // A dynamic manifest needs a clock offset. While none is known, the manifest's UTC timing
        // scheme chooses how to get one, and every branch returns.
        if (currentManifest.dynamic && mediaSource.elapsedRealtimeOffsetMs == -9223372036854775807L) {
            val utcTiming = currentManifest.utcTiming
            if (utcTiming != null) {
                val scheme = utcTiming.schemeIdUri
                if ((scheme == "urn:mpeg:dash:utc:direct:2014") || (scheme == "urn:mpeg:dash:utc:direct:2012")) {
                    try {
                        // The direct schemes carry the time in the manifest, so the offset is that
                        // time minus the load's end time, and processing follows at once.
                        mediaSource.elapsedRealtimeOffsetMs =
                            TimeUtil.parseXsDateTime(utcTiming.value) - mediaSource.manifestLoadEndTimestampMs
                        mediaSource.processManifest(true)
                    } catch (e: ParseFailure) {
                        mediaSource.onUtcTimestampResolutionError(e)
                    }
                } else if ((scheme == "urn:mpeg:dash:utc:http-iso:2014") || (scheme == "urn:mpeg:dash:utc:http-iso:2012")) {
                    mediaSource.resolveUtcTimingHttp(utcTiming, IsoDateParser())
                } else if (
                    scheme == "urn:mpeg:dash:utc:http-xsdate:2014" ||
                    scheme == "urn:mpeg:dash:utc:http-xsdate:2012"
                ) {
                    mediaSource.resolveUtcTimingHttp(utcTiming, XsDateTimeParser())
                } else if (
                    scheme == "urn:mpeg:dash:utc:ntp:2014" ||
                    scheme == "urn:mpeg:dash:utc:ntp:2012"
                ) {
                    mediaSource.loadNtpTimeOffset()
                } else {
                    mediaSource.onUtcTimestampResolutionError(IOException("Unsupported UTC timing scheme"))
                }
                // The HTTP, NTP and unsupported schemes return without calling processManifest on
                // this path.
                return
            }
            // A dynamic manifest without UTC timing falls back to an NTP offset.
            mediaSource.loadNtpTimeOffset()
            return
        }
        // Reached for static manifests or when an offset is already known.
        mediaSource.processManifest(true)
    }

    /**
     * Any released frame sends the command 2 to the music view model, whatever the frame is.
     */
    override fun onFrameReleased(frame: Frame) {
        val viewModel = (instance as MusicEditorFragment).viewModel()
        viewModel.commands.send(2L)
    }

    override fun visibleWidth() = (instance as TimelineContainerV2View).scrollPosition

    override fun getClip(): ClipData {
        return (instance as ContentInfo).clip
    }

    /**
     * The next index comes from the view passed in, but the call goes to the adapter's own pager,
     * and only while its K is set. Returns true either way.
     */
    override fun perform(view: View): Boolean {
        val pager = view as ViewPager2
        val carouselAdapter = instance as CarouselAdapter
        val nextItem = pager.currentItem + 1
        val target = carouselAdapter.pager as ViewPager2
        if (target.K) {
            target.d(nextItem, true)
        }
        return true
    }
}
