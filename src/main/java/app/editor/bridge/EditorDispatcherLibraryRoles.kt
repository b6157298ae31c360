/*
 * Lets one class play many callback roles, picked by a kind number. A constructor stores the kind
 * and a role object in target. Each override casts target to the type its role expects, so a call
 * on a dispatcher whose target does not match fails at that cast. Kind 3 keeps a state flow that
 * updateState advances and getCurrentState reads. Kind 14 fills an options bundle while it is
 * constructed. Kinds 16 and 23 wrap a context and a text view.
 */
package app.editor.bridge

// EditorDispatcher's kinds 3, 14, 16, 23, 28 and the roles with a camera, crop, Flutter-plugin, billing, sync, loader,
// encoder or session target, with their interfaces and constructors, moved here verbatim: nothing creates them, and
// they read OptionsBundle, TargetConfig, SyncClient, PurchaseCallbackApi, PluginResult and store.State, which exist
// nowhere. EditorDispatcher keeps the roles that the program creates (the camera's colour pick, onColorSelected, is
// there: the colour layout's picker creates it). This file stays out of the build (README, not-compiled.txt).

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.content.res.Resources
import android.net.Uri
import android.widget.TextView
import androidx.lifecycle.SharedSuspendLambda
import billing.BillingResult
import callbacks.CallbackStub
import camera.CameraFragment
import app.stories.RecordingSpeed
import channels.MessageChannel
import com.fenriro.sdk.cameraui.ui.widget.CameraOverlayView
import app.stories.IndexChangeListener
import cropping.CropStateListener
import app.editor7.CropVideoFragment
import editing.TimelineCallback
import app.editor9.CropRepository
import encoding.EncodeOptions
import encoding.FileEncoder
import errors.Failures
import events.SyncEvent
import failures.ClearFailure
import futures.FutureResolver
import helpers.CallbackAdapter
import app.files.ListUtils
import holders.ValueHolder
import io.flutter.plugin.platform.c_2
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.TreeMap
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import loading.LoaderFactory
import loading.MultiLoaderFactory
import loading.ResourceIdLoader
import loading.ResourceModelLoader
import options.MutableOptionsBundle
import options.OptionsBundle
import overlay.OverlayClickListener
import plugin.PluginError
import plugin.PluginResult
import plugin.ResultReplies
import purchases.ChannelReply
import purchases.PurchaseCallbackApi
import purchases.PurchasesResponse
import app.audio2.Releasable
import release.ReleaseCallback
import requests.EventListener
import requests.PendingRequest
import results.ResultCallback
import sessions.SessionHolder
import state.ContextHolder
import store.Completer
import store.Data
import store.Final
import store.OverlayActionRouter
import store.ReadException
import store.State
import store.StoreCallback
import store.UnInitialized
import sync.RequestDispatcher
import sync.SyncClient
import targets.TargetConfig
import textviews.TextViewHelper
import utils.Conversions

private object EditorDispatcherLibraryRoles {
/**
 * Every interface method here is served by the same target field, so the role is fixed when the
 * object is built and cannot change afterwards.
 */
class EditorDispatcher : CaptionsBottomSheet, ObjectEffectController, IndexChangeListener, CropStateListener,
    OffsetProvider, FutureResolver, StoreCallback, OverlayClickListener, ResultCallback, EventListener,
    LoaderFactory, FileEncoder, TimelineCallback, ReleaseCallback, TextActionsHost {
    /**
     * Only kinds 3 and 14 get a target from this constructor. Kind 28 leaves target as it is, and
     * every other kind number sets it to null.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            // The flow starts at UnInitialized, which updateState replaces with whatever state it
            // is given first.
            3 -> target = MutableStateFlow<State>(UnInitialized)
            14 -> {
                val nameOption = TargetConfig.OPTION_TARGET_NAME
                // The bundle is new and empty, and its options are kept ordered by
                // OptionsBundle.ID_COMPARE.
                val options: OptionsBundle = MutableOptionsBundle(TreeMap(OptionsBundle.ID_COMPARE))
                target = options
                val classOption = TargetConfig.OPTION_TARGET_CLASS
                // These stay null when a lookup's IllegalArgumentException is swallowed, so an
                // absent option reads the same as a null one.
                var existingName: Any? = null
                var existingClass: Any? = null
                // retrieveOption throws when the option is missing
                try {
                    existingClass = options.retrieveOption(classOption)
                } catch (e: IllegalArgumentException) {
                }
                // A null class or AppUtils passes. Any other stored class is reported through
                // Failures.invalidConfiguration, and construction ends with a
                // NullPointerException.
                val targetClass = existingClass as Class<*>?
                if (targetClass != null && targetClass != AppUtils::class.java) {
                    Failures.invalidConfiguration("Invalid target class configuration for ", this, ": ", targetClass)
                    throw NullPointerException()
                }
                val mutableOptions = target as MutableOptionsBundle
                // The class option is written only after that check, so it always ends as
                // AppUtils.
                mutableOptions.insertOption(classOption, AppUtils::class.java)
                try {
                    existingName = mutableOptions.retrieveOption(nameOption)
                } catch (e: IllegalArgumentException) {
                }
                // An existing name is kept. Otherwise one is made, such as the canonical name
                // followed by "-" and a random UUID, so separately built bundles get distinct
                // names.
                if (existingName == null) {
                    mutableOptions.insertOption(nameOption, AppUtils::class.java.canonicalName + "-" + UUID.randomUUID())
                }
            }
            28 -> {}
            else -> target = null
        }
    }

    constructor(context: Context) {
        kind = 16
        target = ContextHolder(context, 2)
    }

    constructor(view: TextView) {
        kind = 23
        target = TextViewHelper(view)
    }

    /**
     * The pending flag is cleared and the request is read inside one lock on the sync state, so no
     * other code locking that state sees one step without the other. The dispatch runs after the
     * lock is released, and a null request only clears the flag.
     */
    override fun onEvent(event: SyncEvent) {
        val syncState = (target as SyncClient).state
        val request = synchronized(syncState) {
            syncState.pending = false
            (syncState.holder as ValueHolder).value as PendingRequest?
        }
        if (request != null) {
            (syncState.dispatcher as RequestDispatcher).dispatch(request, 2441)
        }
    }

    /**
     * Resources come from target, and the factory supplies the loader that turns a Uri into an
     * AssetFileDescriptor.
     */
    override fun createResourceLoader(factory: MultiLoaderFactory): ResourceModelLoader {
        return ResourceIdLoader(target as Resources, factory.build(Uri::class.java, AssetFileDescriptor::class.java))
    }

    /**
     * Nothing happens when the crop view has no crop state or the view model has no ranges. Only
     * the first range is cropped, and the range list is then replaced by that single cropped
     * range.
     */
    override fun applyCrop() {
        val fragment = target as CropVideoFragment
        val cropState = fragment.binding().cropView.cropState
        if (cropState != null) {
            val viewModel = fragment.viewModel()
            val cropRect = Conversions.toCropRect(cropState)
            val ranges = viewModel.ranges
            val range = ranges.firstOrNull()
            if (range != null) {
                val cropped = CropRepository.withCrop(range, cropRect)
                ListUtils.replaceAll(ranges, listOf(cropped))
                val playerHelper = viewModel.playerHelper
                val trimSettings = cropped.trimSettings
                val playerThread = playerHelper.playerThread
                // The trim settings are posted only when the player thread and its handler both
                // exist; otherwise the new crop is stored but not sent.
                if (playerThread != null) {
                    val handler = playerThread.handler
                    if (handler != null) {
                        handler.sendMessage(handler.obtainMessage(70, 250, 0, trimSettings))
                    }
                }
            }
        }
    }

    /**
     * Nothing happens without an action callback. The clicked view's tag must be a RecordingSpeed,
     * and the host must be a CameraFragment, or the casts throw.
     */
    override fun onOverlayClick(view: View) {
        val actionCallback = (target as CameraOverlayView).actionCallback
        if (actionCallback != null) {
            val option = view.tag as RecordingSpeed
            val fragment = (actionCallback as OverlayActionRouter).host as CameraFragment
            val viewModel = fragment.viewModel
            val speed = option
            viewModel.selectedSpeed.l(speed)
            // The overlay is dismissed only after the speed is handed to the view model.
            fragment.dismissOverlay()
        }
    }

    override fun clear() {
        ((target as SessionHolder).session as Releasable).release()
    }

    /**
     * Target is called as a function on the completer, and its result is returned unchanged.
     */
    override fun attachCompleter(completer: Completer): Any? {
        return (target as (Completer) -> Any?)(completer)
    }

    /**
     * The failure's message goes back as the detail of a "Clear Failed" error.
     */
    override fun onFailure(error: ClearFailure) {
        ResultReplies.error(target as PluginResult, PluginError("Clear Failed", error.message))
    }

    fun getCurrentState(): State {
        return (target as MutableStateFlow<State>).value
    }

    override fun onResult(value: Void?) {
        ResultReplies.success(target as PluginResult)
    }

    /**
     * Copies the stream into the file in chunks of up to 65536 bytes. The result is true only when
     * every read chunk was written and close succeeded. An IOException is logged when debug
     * logging is on for the tag, and the result is false. The input stream is never closed here.
     */
    override fun writeStreamToFile(stream: InputStream, file: File, options: EncodeOptions): Boolean {
        val arrayPool = target as c_2
        val buffer = arrayPool.e(65536, ByteArray::class.java) as ByteArray
        var success = false
        var outputStream: OutputStream? = null
        try {
            outputStream = FileOutputStream(file)
            while (true) {
                // A result of -1 means end of stream. Any other count, even 0, is written as is.
                val read = stream.read(buffer)
                if (read == -1) {
                    break
                }
                outputStream.write(buffer, 0, read)
            }
            outputStream.close()
            success = true
        } catch (e: IOException) {
            if (Log.isLoggable("StreamEncoder", Log.DEBUG)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
            }
        } finally {
            // This close covers the failure paths. After a successful close it repeats the call,
            // which a Closeable treats as having no effect.
            if (outputStream != null) {
                try {
                    outputStream.close()
                } catch (e: IOException) {
                }
            }
            // Because this runs in finally, the buffer reaches i on success and on failure alike.
            arrayPool.i(buffer)
        }
        return success
    }

    /**
     * Both values are converted before sending. The response goes as a one-element list on the
     * named channel, and replies go to a ChannelReply built with that same channel name.
     */
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<*>) {
        val response = PurchasesResponse(Conversions.toPlatformBillingResult(billingResult),
            Conversions.toPlatformPurchases(purchases))
        val api = target as PurchaseCallbackApi
        val callback = CallbackAdapter(2, CallbackStub(7))
        val channelName = "dev.flutter.pigeon.in_app_purchase_android.InAppPurchaseCallbackApi.onPurchasesUpdated"
        MessageChannel(api.messenger, channelName, PurchaseCallbackApi.codec, null)
            .send(listOf(response), ChannelReply(callback, channelName, 0))
    }

    /**
     * A compare-and-set loop. If another writer changes the value between the read and
     * compareAndSet, the choice is made again from the newer value. ReadException and
     * UnInitialized take any new state. Data is replaced only by a newer version: current version
     * 3 with new version 5 gives 5, and new version 3 keeps 3. Final is never replaced, and any
     * other state throws.
     */
    fun updateState(newState: State) {
        val state = target as MutableStateFlow<State>
        while (true) {
            val current = state.value
            val updated = when {
                current is ReadException || current == UnInitialized -> newState
                current is Data -> if (newState.version > current.version) newState else current
                current is Final -> current
                else -> throw NoWhenBranchMatchedException()
            }
            if (state.compareAndSet(current, updated)) {
                return
            }
        }
    }
}
}
