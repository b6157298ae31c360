package app.camera.ar

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.SwitchedObserver
import androidx.lifecycle.SwitchedSuspendLambda
import androidx.lifecycle.MutableLiveData
import analytics.external.ExternalAnalytics
import app.callback.License
import app.capture.FilterNames
import app.coroutine.tasks.MultiTaskLambda
import app.editor.EditorSuspendLambda
import app.effects5.EffectRepository
import app.effects7.BaseActions
import app.effects7.EffectActions
import app.gallery3.EffectsViewModel
import app.handlers.CallbackDispatcher
import app.handlers.EffectPlayerActionData
import app.media.MediaSupport
import app.stories.ConsumableValue
import com.fenriro.sdk.arcloud.data.source.model.ArEffect
import com.fenriro.sdk.core.effects.ArEffectInfo
import com.fenriro.sdk.effect_player.FrameDataListener
import features.FeatureFlags
import input.TextOnMaskInfo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import recording.CameraProvider
import unnamed.ValueFactory

private const val TAG = "CameraAREffectHandler"

class CameraArEffectHandler(
    context: Context,
    val cameraHolder: CameraProvider,
    val sessionId: String?,
    val planChecker: EffectRepository,
    val dispatcher: CoroutineDispatcher,
    useCase: FilterNames,
    val renderDispatcher: FilterNames,
    val effectHolder: EffectPlayerActionData,
    eventTracker: ExternalAnalytics,
    val stateTracker: CameraConfig2
) : EffectsViewModel(context, useCase, eventTracker) {

    var effectCallback: CallbackDispatcher? = null
    var beautyIntensity: Float = 0f
    private var beautyEnabled: Boolean = false
    var beautyState: License? = null
    var backgroundApplied: Boolean = false
    var cachedEffect: ArEffect? = null
    var backgroundEffect: ArEffect? = null
        set(value) { field = value; isBackgroundSupported.value = value != null }

    /**
     * NONE mode does no locking, so first access must not race across threads.
     */
    private val firstLazy = lazy(LazyThreadSafetyMode.NONE, DoneCallback(this, 0))

    // Whether the effects list holds a background (green screen) effect that can be used: the effects' observer
    // (SwitchedObserver kind 3) keeps one only when the licence supports background separation. CameraViewModel offers the
    // background option from it.
    val isBackgroundSupported = MutableStateFlow(false)


    val beautyEnabledLive: MutableLiveData<ConsumableValue<Boolean>> = MutableLiveData()
    private val layoutsLive: MutableLiveData<List<*>> = MutableLiveData()
    val loadingLive: MutableLiveData<Boolean> = MutableLiveData()
    val unusedLive: MutableLiveData<ConsumableValue<Exception>> = MutableLiveData()
    val beautyLive: MutableLiveData<ConsumableValue<Boolean>> =
        MutableLiveData(ConsumableValue(false))
    val effectLive: MutableLiveData<BaseActions> = MutableLiveData()

    // Whether the selected effect is open without full access (CameraViewModel.runIfAllowed lets an action through on
    // it, and the background option is hidden while it is); nothing unlocks an effect, so it stays locked (false).
    val isEffectUnlocked: MutableLiveData<Boolean> = MutableLiveData(false)

    // The effects' category names, which CameraViewModel hands on as categoriesLiveData; the effects hold no category.
    val categoriesLiveData: MutableLiveData<List<String>> = MutableLiveData()

    // The SDK licence, as CameraFragment hands it over while it prepares the effects (EffectsConfigHolder.getConfig()):
    // the licence that the effects' list (SwitchedObserver kind 3) and publishLayouts read as beautyState, which nothing else sets.
    var effectsConfig: License? by this::beautyState

    // The listener of effect activation that this handler gives the camera as it loads an effect (SwitchedSuspendLambda kind 9:
    // EffectActivatedListener2 of this handler), kept by the camera; CameraFragment clears it as its surface is released,
    // as the session's end does (CameraSessionLambda), and gives it again as its view is made, for the effect that the
    // returning surface loads anew. No camera yet: none.
    var effectListener: EffectActivatedListener2?
        get() = cameraHolder.cameraInstance?.effectCallback
        set(value) {
            cameraHolder.cameraInstance?.effectCallback = value
        }

    // Posted empty (null) when a layout's media waits for the gallery permission (CameraTouchHandler kind 1).
    val visibilityState: MutableLiveData<Any?> = MutableLiveData()

    private val noEffectLazy = lazy(ValueFactory(26))

    val layoutList = ArrayList<ArEffect>()

    private val commandBuffer: ArrayList<String> = ArrayList()

    /**
     * Reads noEffectLazy through cafPhase2, so noEffectLazy must stay declared above this property
     * or it is read before initialization.
     */
    var currentEffect: ArEffect = cafPhase2

    val effectFlow = MutableStateFlow(ArEffect())

    private val secondLazy = lazy(LazyThreadSafetyMode.NONE, DoneCallback(this, 1))

    // The handler's session on the camera's effect player, made on first use (secondLazy): CameraFragment registers
    // frameListener on its effect player as it prepares the effects.
    val player: ArEffectSession
        get() = secondLazy.value as ArEffectSession

    // The frames that the effect player has processed: a frame drawn ends the effect's loading (loadingLive, which
    // applyEffect sets while an effect other than none is current).
    val frameListener = FrameDataListener { loadingLive.postValue(false) }

    val lifecycleObserver = SwitchedObserver(this, 3)

    var startEffect: ArEffect = cafPhase2
    var defaultEffect2: ArEffect = getDefaultEffect()

    // The camera's "none" heads its colour filters (typeId 1000): its tap takes the LUT off (TaggedAdapter), and the
    // filters' intensity bar shows by it (CameraOverlayView). The editors' own "none" stays as it is.
    init { getDefaultEffect().typeId = 1000 }

    val cafPhase2: ArEffect
        get() = noEffectLazy.value as ArEffect

    // The masks (typeId 1001) are this handler's layout list: TaggedAdapter's checked-effect callback reads them under
    // these names (the mask last set, the names being downloaded, which publishLayouts marks, and the no-mask value).
    var lastMaskEffect: ArEffect
        get() = currentEffect
        set(value) {
            currentEffect = value
        }

    val pendingDownloads: ArrayList<String>
        get() = commandBuffer

    fun publishMasks() = publishLayouts()

    // The folder that the masks load from: the camera config's masks assets path, which CameraFragment resolves into
    // effectsRoot as it prepares the effects; none until then.
    var effectsRoot: String? = null

    fun resolveEffectsRoot(): String? = stateTracker.fenriroMasksAssetsPath

    // The masks' configured order (the maskOrderProvider names that the handler is built with), under the name
    // CameraFragment's AR effects view reads it: those names follow the current effect, the rest come sorted.
    val favoritesStorage: FilterNames
        get() = renderDispatcher

    // The checkable AR effects that publishLayouts posts, under the name CameraFragment's AR effects view
    // (setCameraViewState 1001) orders their names from.
    val availableEffects: MutableLiveData<List<*>>
        get() = layoutsLive

    // The effect now on, as CameraFragment puts it first in the AR effects' names.
    @JvmName("currentArEffect")
    fun getCurrentEffect(): ArEffect = currentEffect

    fun defaultMask(): ArEffect = cafPhase2

    /**
     * A missing value counts as inactive.
     */
    val isBeautyActive: Boolean
        get() {
            val state = beautyEnabledLive.value
            return state != null && state.value
        }

    // A mask and beautification exclude each other (enableBeautification clears the mask): TaggedAdapter's callback,
    // on a mask put on, asks whether beauty is on and then publishes it off through these names, changing only the
    // live value, as toggleBeautification does while the background is applied.
    fun isActive(): Boolean = isBeautyActive

    val events = BeautyEvents()

    // Whether the camera records: it turns the handler off as a recording starts and on again 300 ms after it stops
    // (CameraEffectLambda kinds 1 and 3); TaggedAdapter's checked-mask callback reads it as recording.
    var recording: Boolean = false
        private set

    fun setEnabled(enabled: Boolean) {
        recording = !enabled
    }

    // The effect stays loaded while the camera gives way to a gallery session: the effect player's playback pauses
    // (CameraFragment, when the session starts with an effect on) and plays on when the camera resumes with one.
    fun suspendEffect() {
        cameraHolder.camera().frameCapturerRef.playbackPause()
    }

    fun resumeEffect() {
        cameraHolder.camera().frameCapturerRef.playbackPlay()
    }

    // A mask changed while the camera records (TaggedAdapter's toggle) restarts the effect player's playback, so the
    // recording goes on with the mask now set.
    fun restart() {
        suspendEffect()
        resumeEffect()
    }

    inner class BeautyEvents {
        fun update(value: ConsumableValue<Boolean>) {
            beautyEnabledLive.value = value
        }
    }

    suspend fun applyEffect(effect: ArEffect) {
        Log.d(TAG, "applyEffect = $effect")
        currentEffect = effect
        // Switching to any effect other than the background one turns the background off first.
        if (effect != backgroundEffect) {
            enableBackgroundEffect(false)
        }
        // An empty uri and an effect not allowed by the plan both clear the mask; the callback and
        // loading flag below still run.
        if (Uri.parse(effect.uri) == Uri.EMPTY) {
            cancelMask()
        } else if (!effectHolder.isEffectAvailable(effect)) {
            cancelMask()
            Log.w(
                TAG,
                "Feature " + effect.name + " is not allowed in your plan. Please contact Fenriro representatives!",
                null
            )
        } else {
            runEffect(effect)

            val textArea = MediaSupport.readMaskTextArea(Uri.parse(effect.uri))
            val isEmpty = TextUtils.isEmpty(textArea)
            val hasTextArea = ConsumableValue(!isEmpty)

            // Publishes whether the mask defines a text area.
            beautyLive.postValue(hasTextArea)

            // Text masks are set with no second argument, then given the text area, and the uri is
            // recorded in camera.effectId.
            if (!isEmpty) {
                val camera = cameraHolder.camera()
                val uri = Uri.parse(currentEffect.uri)
                val frameCapturer = camera.frameCapturerRef
                val maskTextArea = MediaSupport.readMaskTextArea(uri)
                if (!TextUtils.isEmpty(maskTextArea)) {
                    frameCapturer.loadEffectAsync(uri.toString(), null)
                    frameCapturer.setTextOnMask(TextOnMaskInfo(maskTextArea))
                    camera.effectId = uri.toString()
                }
            }
        }
        effectCallback?.invoke(effect)
        // Loading is true whenever anything other than the no-effect value is current.
        loadingLive.postValue(currentEffect != cafPhase2)
    }

    suspend fun runEffect(effect: ArEffect) {
        Log.d(TAG, "Apply effect = " + effect.uri)
        withContext(dispatcher, SwitchedSuspendLambda(this, effect, null, 9))
    }

    fun applyLutEffect(effect: ArEffect) {
        Log.d(TAG, "Apply lut effect = $effect")
        val uri = effect.uri
        // A null or empty uri cancels the LUT and resets the selection to defaultEffect; both
        // branches post message 15 carrying the new camera.effectName.
        if (uri.isNullOrEmpty()) {
            Log.d(TAG, "Cancel lut effect")
            val camera = cameraHolder.camera()
            camera.effectName = null
            val handler = camera.getHandler()
            handler?.sendMessage(handler.obtainMessage(15, camera.effectName))
            selectedEffect = getDefaultEffect()
            publish()
        } else {
            val camera = cameraHolder.camera()
            camera.effectName = effect.uri
            val handler = camera.getHandler()
            handler?.sendMessage(handler.obtainMessage(15, camera.effectName))
        }
    }

    suspend fun cancelMask() {
        Log.d(TAG, "cancelMask")
        // Resets to the no-effect value and publishes actions built from empty info.
        currentEffect = cafPhase2
        val actions = EffectActions(ArEffectInfo())
        effectLive.postValue(actions)
        withContext(dispatcher, EditorSuspendLambda(this, null, 6) as suspend CoroutineScope.() -> Unit)
        loadingLive.postValue(false)
        val hasTextArea = ConsumableValue(false)
        beautyLive.postValue(hasTextArea)
        publishLayouts()
    }

    suspend fun enableBackgroundEffect(enable: Boolean) {
        Log.d(TAG, "enableBackgroundEffect = $enable")
        // Disabling clears the mask only when the background effect is current and beauty is off.
        if (!enable) {
            if (currentEffect == backgroundEffect) {
                if (!isBeautyActive) {
                    withContext(dispatcher, EffectStepLambda(this, 0))
                }
            }
        } else {
            val currentEffectInstance = backgroundEffect
            // With no background effect, returns before loading, layouts or backgroundApplied are
            // touched.
            if (currentEffectInstance == null) {
                return
            }
            if (currentEffectInstance != currentEffect) {
                currentEffect = currentEffectInstance
                val target = currentEffectInstance
                withContext(dispatcher, MultiTaskLambda(this, target, null, 24))
            }
        }
        loadingLive.postValue(false)
        publishLayouts()
        // True only when enabling and the background effect ended up current.
        backgroundApplied = backgroundEffect == currentEffect && enable
    }

    fun enableBeautification(enable: Boolean) {
        Log.d(TAG, "Enable beautification = $enable")
        if (!enable) {
            // Disabling zeroes the stored intensity, so a later restore applies 0; enabling keeps
            // the previous value.
            beautyIntensity = 0f
        }
        currentEffect = cafPhase2
        beautyEnabledLive.postValue(ConsumableValue(enable))
        loadingLive.postValue(false)
        publishLayouts()
    }

    fun publishLayouts() {
        val judgeBackground = currentEffect.isBackgroundEffectForLayouts()
        // Background effects are hidden from the layout list when the license supports background separation
        val hideBackground = judgeBackground && beautyState?.supportsBgSeparation == true

        val fallbackEffect = cafPhase2
        val activeEffect = if (hideBackground) fallbackEffect else currentEffect
        val noEffectValue = cafPhase2

        val list = EffectsViewModel.buildEffectItems(
            layoutList, activeEffect, noEffectValue, commandBuffer
        )
        layoutsLive.postValue(list)
    }

    /**
     * Sets the clear color (a "r g b a" text, as CameraLayoutsManager builds it) behind the
     * effect's background.
     */
    fun setClearColor(color: String) {
        Log.d(TAG, "Set clear color = $color")
        cameraHolder.camera().frameCapturerRef.setBackgroundClearColor(color)
    }

    // The background separation setting that the availability check (DoneCallback kind 0) reads, as
    // CameraViewModel.isBackgroundEffectAvailable does: the flags of the licence in force, made at each get().
    @JvmField
    val settings: FeatureFlags.Companion = FeatureFlags

    // The effects that the effect repository last delivered (the effects' observer, SwitchedObserver kind 3): the availability
    // check looks the background effect up among them.
    @JvmField
    var effectRepository: List<ArEffect> = emptyList()

    // The camera's settings, read again at each use (CameraViewModel's gallery availability): the config this
    // handler is built with.
    val settingsProvider: java.util.function.Supplier<CameraConfig2> = java.util.function.Supplier { stateTracker }

    /** Applies the current effect again (CameraViewModel.refreshEffect, once beauty is switched on). */
    suspend fun refresh() = applyEffect(currentEffect)

    fun restoreBeautyIntensity() {
        Log.d(TAG, "Restore beautification intensity = $beautyIntensity")
        val camera = cameraHolder.camera()
        val intensity = beautyIntensity
        camera.frameCapturerRef.setAll(intensity)
    }

    suspend fun restoreEffects() {
        Log.d(TAG, "Restore effects")
        // The camera uri is restored first, then the LUT, then the start effect, before selection
        // and layouts are published.
        val camera = cameraHolder.camera()
        camera.effectId = camera.tagName
        applyLutEffect(defaultEffect2)
        applyEffect(startEffect)
        selectedEffect = defaultEffect2
        publish()
        publishLayouts()
    }

    suspend fun runFarCommands(list: List<String>) {
        // The joined text is only used for logging; the list itself is passed on.
        val joined = list.joinToString(",\n\t\t\t\t\t")
        Log.d(TAG, "RUN FAR commands = [$joined]")

        val camera = cameraHolder.camera()
        withContext(dispatcher, SwitchedSuspendLambda(list, camera, null, 10))
    }

    fun toggleBeautification(): Boolean {
        val exists = beautyEnabledLive
        val current = exists.value
        var boolValue = false
        // A missing value counts as off, so the first toggle turns beauty on.
        if (current == null || !current.value) {
            boolValue = true
        }
        Log.d(TAG, "Toggle beautification effect applied = $boolValue")
        // With the background applied, only the live value changes: currentEffect, loading,
        // layouts and beautyEnabled stay as they are.
        if (backgroundApplied) {
            exists.value = ConsumableValue(boolValue)
        } else {
            enableBeautification(boolValue)
            beautyEnabled = boolValue
        }
        return boolValue
    }
}
